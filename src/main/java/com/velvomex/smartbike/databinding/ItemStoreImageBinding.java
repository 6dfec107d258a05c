/*
 * Binds the item_store_image layout: a CardView root with a single ImageView, iv_store_pic,
 * exposed as a final field. inflate creates the view and passes it to bind, which finds the image
 * or throws an exception naming the absent id.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

public final class ItemStoreImageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivStorePic;

  private ItemStoreImageBinding(@NonNull CardView rootView, @NonNull ImageView ivStorePic) {
    this.rootView = rootView;
    this.ivStorePic = ivStorePic;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the card has no container layout params and is not attached.
   */
  @NonNull
  public static ItemStoreImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoreImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_store_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With only one view there is no labeled block: a null lookup throws at once, and a root other
   * than a CardView fails the cast.
   */
  @NonNull
  public static ItemStoreImageBinding bind(@NonNull View rootView) {
    int id = R.id.iv_store_pic;
    ImageView ivStorePic = ViewBindings.findChildViewById(rootView, id);
    if (ivStorePic == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemStoreImageBinding((CardView) rootView, ivStorePic);
  }
}
