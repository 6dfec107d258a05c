/*
 * Gives typed access to the audio transmit dialog's progress bar and two text views under a
 * RelativeLayout root. inflate builds the view tree and passes it to bind, which finds each
 * required child by id and, if any is absent, throws naming the first id it could not find.
 */
package com.pelvivo.devicelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivo.devicelibrary.R;

public final class FragmentAudioTransmitDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar pbTransmit;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvTitle;

  private FragmentAudioTransmitDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar pbTransmit, @NonNull TextView tvState, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.pbTransmit = pbTransmit;
    this.tvState = tvState;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudioTransmitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioTransmitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching afterwards keeps root as the inflated layout, because
    // LayoutInflater returns the parent when it attaches. The parent still supplies the root's
    // layout params. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_audio_transmit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioTransmitDialogBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so breaking out of this block reports exactly the missing
    // view. Lookups stop at the first absent one.
    missingId: {
      id = R.id.pb_transmit;
      ProgressBar pbTransmit = ViewBindings.findChildViewById(rootView, id);
      if (pbTransmit == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout.
      return new FragmentAudioTransmitDialogBinding((RelativeLayout) rootView, pbTransmit, tvState,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
