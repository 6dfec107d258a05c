/*
 * Gives typed access to the ota dialog's progress bar, title text and stage text under a
 * RelativeLayout root. inflate builds the view tree and calls bind. bind finds each required child
 * by id in order and, before creating any binding, throws naming the first missing id.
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

public final class FragmentOtaDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar barProgress;

  @NonNull
  public final TextView otaTitle;

  @NonNull
  public final TextView tvStage;

  /**
   * Private, so every instance comes from bind with all three views present.
   */
  private FragmentOtaDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar barProgress, @NonNull TextView otaTitle, @NonNull TextView tvStage) {
    this.rootView = rootView;
    this.barProgress = barProgress;
    this.otaTitle = otaTitle;
    this.tvStage = tvStage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOtaDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOtaDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the inflated layout rather than the parent that LayoutInflater returns
    // when attaching. Attachment then happens separately and requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_ota_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOtaDialogBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the view being looked up, so a break leaves it on the missing one for the error
    // message below.
    missingId: {
      id = R.id.bar_progress;
      ProgressBar barProgress = ViewBindings.findChildViewById(rootView, id);
      if (barProgress == null) {
        break missingId;
      }

      id = R.id.ota_title;
      TextView otaTitle = ViewBindings.findChildViewById(rootView, id);
      if (otaTitle == null) {
        break missingId;
      }

      id = R.id.tv_stage;
      TextView tvStage = ViewBindings.findChildViewById(rootView, id);
      if (tvStage == null) {
        break missingId;
      }

      return new FragmentOtaDialogBinding((RelativeLayout) rootView, barProgress, otaTitle, tvStage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
