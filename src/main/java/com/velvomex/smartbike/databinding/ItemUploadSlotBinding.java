/*
 * Binds the item_upload_slot layout: a CardView root with an ImageView, iv_preview, and a
 * TextView, tv_label. inflate builds the card and passes it to bind, which finds both children by
 * id and builds the instance only when both exist. Otherwise it throws an exception naming the
 * first id not found.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

public final class ItemUploadSlotBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final TextView tvLabel;

  private ItemUploadSlotBinding(@NonNull CardView rootView, @NonNull ImageView ivPreview,
      @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.ivPreview = ivPreview;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUploadSlotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for layout params only, then attaches with addView when asked, so bind
   * gets the card rather than the parent; parent must be non-null if attachToParent is true.
   */
  @NonNull
  public static ItemUploadSlotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_upload_slot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * iv_preview is searched first; if it is absent, tv_label is never looked up.
   */
  @NonNull
  public static ItemUploadSlotBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.iv_preview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      return new ItemUploadSlotBinding((CardView) rootView, ivPreview, tvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
