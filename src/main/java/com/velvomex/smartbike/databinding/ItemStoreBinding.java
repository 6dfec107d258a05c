/*
 * Wraps the item_store layout in one object with a final field per view: a ConstraintLayout
 * holding a ShapeableImageView, two LinearLayout containers and five text views. The inflate
 * overloads produce the root and pass it to bind, which resolves the eight ids in turn and builds
 * the instance only when all are present. bind is also the entry point for a view inflated by
 * other code. Any missing id raises an exception naming it.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.velvomex.smartbike.R;

public final class ItemStoreBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView ivLocation;

  @NonNull
  public final LinearLayout llInfoRow;

  @NonNull
  public final LinearLayout llTags;

  @NonNull
  public final TextView tvShopDuration;

  @NonNull
  public final TextView tvShopLocation;

  @NonNull
  public final TextView tvShopName;

  @NonNull
  public final TextView tvShopStatus;

  @NonNull
  public final TextView tvShopTime;

  /**
   * Private; the arguments after the root arrive in the same order bind looks the views up.
   */
  private ItemStoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ivLocation, @NonNull LinearLayout llInfoRow,
      @NonNull LinearLayout llTags, @NonNull TextView tvShopDuration,
      @NonNull TextView tvShopLocation, @NonNull TextView tvShopName, @NonNull TextView tvShopStatus,
      @NonNull TextView tvShopTime) {
    this.rootView = rootView;
    this.ivLocation = ivLocation;
    this.llInfoRow = llInfoRow;
    this.llTags = llTags;
    this.tvShopDuration = tvShopDuration;
    this.tvShopLocation = tvShopLocation;
    this.tvShopName = tvShopName;
    this.tvShopStatus = tvShopStatus;
    this.tvShopTime = tvShopTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation uses parent only for layout params. Adding to parent happens in a second step, so
   * inflate's return value is the ConstraintLayout itself and not the parent. A null parent is
   * allowed only with attachToParent false.
   */
  @NonNull
  public static ItemStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Eight lookups, stopping at the first absent id: with ll_tags missing, tv_shop_duration onward
   * is skipped and the exception names ll_tags. The view under iv_location must be a
   * ShapeableImageView and the root a ConstraintLayout, or a cast fails.
   */
  @NonNull
  public static ItemStoreBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.iv_location;
      ShapeableImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.ll_info_row;
      LinearLayout llInfoRow = ViewBindings.findChildViewById(rootView, id);
      if (llInfoRow == null) {
        break missingId;
      }

      id = R.id.ll_tags;
      LinearLayout llTags = ViewBindings.findChildViewById(rootView, id);
      if (llTags == null) {
        break missingId;
      }

      id = R.id.tv_shop_duration;
      TextView tvShopDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvShopDuration == null) {
        break missingId;
      }

      id = R.id.tv_shop_location;
      TextView tvShopLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvShopLocation == null) {
        break missingId;
      }

      id = R.id.tv_shop_name;
      TextView tvShopName = ViewBindings.findChildViewById(rootView, id);
      if (tvShopName == null) {
        break missingId;
      }

      id = R.id.tv_shop_status;
      TextView tvShopStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvShopStatus == null) {
        break missingId;
      }

      id = R.id.tv_shop_time;
      TextView tvShopTime = ViewBindings.findChildViewById(rootView, id);
      if (tvShopTime == null) {
        break missingId;
      }

      return new ItemStoreBinding((ConstraintLayout) rootView, ivLocation, llInfoRow, llTags,
          tvShopDuration, tvShopLocation, tvShopName, tvShopStatus, tvShopTime);
    }
    // Reached only through a break, where id still holds the last id tried, which is the missing
    // one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
