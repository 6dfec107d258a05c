/*
 * Binds the thumbnail image and its delete button, both ImageViews, of the item_image_with_delete
 * layout under a FrameLayout root. inflate builds the layout and passes its root to bind. bind
 * looks up delete_button then image_thumbnail and throws a NullPointerException naming the first
 * one missing.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

/**
 * Binding for item_image_with_delete: a picked image with its delete button.
 */
public final class ItemImageWithDeleteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final ImageView imageThumbnail;

  private ItemImageWithDeleteBinding(@NonNull FrameLayout rootView, @NonNull ImageView deleteButton,
      @NonNull ImageView imageThumbnail) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.imageThumbnail = imageThumbnail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageWithDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageWithDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params without the root being attached. addView below runs only when
    // attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_image_with_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageWithDeleteBinding bind(@NonNull View rootView) {
    int id;
    // id changes before each lookup, so if delete_button is present and image_thumbnail is not,
    // the message names image_thumbnail.
    missingId: {
      id = R.id.delete_button;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.image_thumbnail;
      ImageView imageThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageThumbnail == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type fails here with
      // a ClassCastException.
      return new ItemImageWithDeleteBinding((FrameLayout) rootView, deleteButton, imageThumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
