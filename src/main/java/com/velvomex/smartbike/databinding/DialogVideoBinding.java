/*
 * Binds the close button, the play touch area and the full cover image of the dialog_video layout
 * under a ConstraintLayout root. inflate builds the layout and calls bind, which resolves
 * btn_close, btn_play_hot_area and iv_full_cover in that order and throws on the first one
 * missing. bind also works on a root inflated elsewhere.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

/**
 * Binding for dialog_video.
 */
public final class DialogVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  /**
   * Typed as a plain View, so the layout can use any widget with this id as the play area.
   */
  @NonNull
  public final View btnPlayHotArea;

  @NonNull
  public final ImageView ivFullCover;

  private DialogVideoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClose,
      @NonNull View btnPlayHotArea, @NonNull ImageView ivFullCover) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnPlayHotArea = btnPlayHotArea;
    this.ivFullCover = ivFullCover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only. Attaching happens below when attachToParent is true,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id naming that view. So if the two earlier lookups
    // succeed and iv_full_cover is missing, the message names iv_full_cover.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_play_hot_area;
      View btnPlayHotArea = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayHotArea == null) {
        break missingId;
      }

      id = R.id.iv_full_cover;
      ImageView ivFullCover = ViewBindings.findChildViewById(rootView, id);
      if (ivFullCover == null) {
        break missingId;
      }

      return new DialogVideoBinding((ConstraintLayout) rootView, btnClose, btnPlayHotArea,
          ivFullCover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
