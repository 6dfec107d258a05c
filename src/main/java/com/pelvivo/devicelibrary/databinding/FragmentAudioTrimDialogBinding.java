/*
 * Gives typed access to the audio trim dialog's controls: a cancel image, a next button, a
 * RangeSeekBar and two text views under a RelativeLayout root. inflate only inflates and
 * optionally attaches, while bind does every lookup in a fixed order. bind throws naming the first
 * required id that is absent, so it never returns a partial binding.
 */
package com.pelvivo.devicelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivo.devicelibrary.R;
import com.ixvera.misc.SmartMusicJuggler.RangeSeekBar;

public final class FragmentAudioTrimDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final RangeSeekBar sbAudioRange2;

  @NonNull
  public final TextView tvRange;

  @NonNull
  public final TextView tvTitle;

  private FragmentAudioTrimDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnCancel, @NonNull Button btnNext, @NonNull RangeSeekBar sbAudioRange2,
      @NonNull TextView tvRange, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnNext = btnNext;
    this.sbAudioRange2 = sbAudioRange2;
    this.tvRange = tvRange;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudioTrimDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without a container's layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioTrimDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_audio_trim_dialog, parent, false);
    if (attachToParent) {
      // Calls addView on parent, so parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioTrimDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to the view just tried. The lines after the
    // block turn that id into its resource name for the error.
    missingId: {
      id = R.id.btn_cancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.sb_audio_range2;
      // The generic lookup takes its type from this variable, so a view of another class under
      // this id fails with ClassCastException at this assignment.
      RangeSeekBar sbAudioRange2 = ViewBindings.findChildViewById(rootView, id);
      if (sbAudioRange2 == null) {
        break missingId;
      }

      id = R.id.tv_range;
      TextView tvRange = ViewBindings.findChildViewById(rootView, id);
      if (tvRange == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The layout's root view must be a RelativeLayout for this cast to succeed.
      return new FragmentAudioTrimDialogBinding((RelativeLayout) rootView, btnCancel, btnNext,
          sbAudioRange2, tvRange, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
