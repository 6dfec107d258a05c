/*
 * Binds the title, stage text and progress bar of the dialog_ota layout under a RelativeLayout
 * root. Instances come from inflate, which inflates and then calls bind, or from bind directly on
 * an existing root. bind requires all three children and checks bar_progress, ota_title and
 * tv_stage in that order, throwing on the first one absent.
 */
package com.velvomex.smartbike.databinding;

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

import com.velvomex.smartbike.R;

/**
 * Binding for dialog_ota.
 */
public final class DialogOtaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar barProgress;

  @NonNull
  public final TextView otaTitle;

  @NonNull
  public final TextView tvStage;

  private DialogOtaBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar barProgress,
      @NonNull TextView otaTitle, @NonNull TextView tvStage) {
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
  public static DialogOtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built with parent's layout params but not attached. It is added only when
    // attachToParent is true, so a null parent is allowed only when that flag is false.
    View root = inflater.inflate(R.layout.dialog_ota, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOtaBinding bind(@NonNull View rootView) {
    int id;
    // Because lookups stop at the first null, only one missing id is ever reported: if ota_title
    // and tv_stage are both absent, the message names ota_title.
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

      return new DialogOtaBinding((RelativeLayout) rootView, barProgress, otaTitle, tvStage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
