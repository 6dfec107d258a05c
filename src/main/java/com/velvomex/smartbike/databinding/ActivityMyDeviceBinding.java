/*
 * Exposes the five required views of the activity_my_device layout as final fields. inflate turns
 * the resource into a view tree, and bind resolves ivBack followed by four TextViews by id. bind
 * returns a binding only when all five lookups succeed. Otherwise it throws, naming the first id
 * that could not be found.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

/**
 * Binding for activity_my_device.
 */
public final class ActivityMyDeviceBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind has already cast it from the plain View it received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvColor;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvSeries;

  /**
   * Private, so no binding can exist with a null view.
   */
  private ActivityMyDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull TextView tvColor, @NonNull TextView tvDate, @NonNull TextView tvNickname,
      @NonNull TextView tvSeries) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvColor = tvColor;
    this.tvDate = tvDate;
    this.tvNickname = tvNickname;
    this.tvSeries = tvSeries;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is false, parent may be null; when it is true, parent must be non-null for
   * addView to work.
   */
  @NonNull
  public static ActivityMyDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the view is added to the parent at most once, by the
    // addView call below.
    View root = inflater.inflate(R.layout.activity_my_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyDeviceBinding bind(@NonNull View rootView) {
    // Always holds the id being looked up, so that the error path can name it.
    int id;
    // Leaving this block through a break means a view was missing; for example, if tv_date is
    // absent, id is R.id.tv_date and the last two lookups are skipped.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_color;
      TextView tvColor = ViewBindings.findChildViewById(rootView, id);
      if (tvColor == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_series;
      TextView tvSeries = ViewBindings.findChildViewById(rootView, id);
      if (tvSeries == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root is not a ConstraintLayout.
      return new ActivityMyDeviceBinding((ConstraintLayout) rootView, ivBack, tvColor, tvDate,
          tvNickname, tvSeries);
    }
    // The name comes from the resources of the root view, so the message shows the layout id
    // instead of its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
