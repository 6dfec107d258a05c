/*
 * Gives typed fields for the item_trajectory layout: a LinearLayout root containing a CheckBox, an
 * inner LinearLayout and six TextViews. inflate produces the tree and hands it to bind, which
 * resolves the eight ids in a fixed order and only then calls the private constructor. Every
 * public field is therefore non-null. A missing id stops bind with an exception naming the first
 * one not found.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

public final class ItemTrajectoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view under iv_select must be a CheckBox or a subclass of it, since bind assigns it to this
   * type and the cast fails otherwise.
   */
  @NonNull
  public final CheckBox ivSelect;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvSplit;

  @NonNull
  public final TextView tvTimeDistance;

  @NonNull
  public final TextView tvTotalDistance;

  private ItemTrajectoryBinding(@NonNull LinearLayout rootView, @NonNull CheckBox ivSelect,
      @NonNull LinearLayout llTop, @NonNull TextView tvDate, @NonNull TextView tvDuration,
      @NonNull TextView tvSpeed, @NonNull TextView tvSplit, @NonNull TextView tvTimeDistance,
      @NonNull TextView tvTotalDistance) {
    this.rootView = rootView;
    this.ivSelect = ivSelect;
    this.llTop = llTop;
    this.tvDate = tvDate;
    this.tvDuration = tvDuration;
    this.tvSpeed = tvSpeed;
    this.tvSplit = tvSplit;
    this.tvTimeDistance = tvTimeDistance;
    this.tvTotalDistance = tvTotalDistance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrajectoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params during inflation, while attaching is left to addView so the
   * method still returns this binding's own root. attachToParent true with a null parent fails in
   * addView.
   */
  @NonNull
  public static ItemTrajectoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_trajectory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is iv_select, ll_top, then the six text ids. If both tv_speed and
   * tv_total_distance are missing, only tv_speed is reported, since the search stops there.
   */
  @NonNull
  public static ItemTrajectoryBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.iv_select;
      CheckBox ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_split;
      TextView tvSplit = ViewBindings.findChildViewById(rootView, id);
      if (tvSplit == null) {
        break missingId;
      }

      id = R.id.tv_time_distance;
      TextView tvTimeDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeDistance == null) {
        break missingId;
      }

      id = R.id.tv_total_distance;
      TextView tvTotalDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDistance == null) {
        break missingId;
      }

      return new ItemTrajectoryBinding((LinearLayout) rootView, ivSelect, llTop, tvDate, tvDuration,
          tvSpeed, tvSplit, tvTimeDistance, tvTotalDistance);
    }
    // The message carries the full resource name of the missing id, built by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
