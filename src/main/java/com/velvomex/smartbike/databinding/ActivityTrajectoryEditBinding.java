/*
 * Gives typed access to the six child views of the trajectory edit layout: a back image, a
 * RecyclerView, two RelativeLayouts and two text views. Both inflate methods funnel into bind.
 * bind finds each view by id and builds the instance only after all six are found, so no public
 * field is ever null once a caller holds the binding.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

public final class ActivityTrajectoryEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Only the list view itself is held here; nothing in this class gives it an adapter or a layout
   * manager.
   */
  @NonNull
  public final RecyclerView recycleRecord;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvMerge;

  /**
   * Private, so the only way in is through bind, which passes references it has already checked
   * against null.
   */
  private ActivityTrajectoryEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull RecyclerView recycleRecord,
      @NonNull RelativeLayout rlBottom, @NonNull RelativeLayout rlTitle, @NonNull TextView tvDelete,
      @NonNull TextView tvMerge) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.recycleRecord = recycleRecord;
    this.rlBottom = rlBottom;
    this.rlTitle = rlTitle;
    this.tvDelete = tvDelete;
    this.tvMerge = tvMerge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrajectoryEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrajectoryEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root instead of the parent. The
    // parent, if any, is still used for layout params. With attachToParent true, parent must be
    // non-null for the addView call.
    View root = inflater.inflate(R.layout.activity_trajectory_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrajectoryEditBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // A failed lookup breaks out of the block with id still set to the missing view's id. For
    // example, if tv_delete is absent, tv_merge is never looked up and the error names tv_delete.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.recycle_record;
      RecyclerView recycleRecord = ViewBindings.findChildViewById(rootView, id);
      if (recycleRecord == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_merge;
      TextView tvMerge = ViewBindings.findChildViewById(rootView, id);
      if (tvMerge == null) {
        break missingId;
      }

      // Runs only when every lookup has succeeded. The root view passed to bind must be a
      // ConstraintLayout for this cast to hold.
      return new ActivityTrajectoryEditBinding((ConstraintLayout) rootView, ivBack, recycleRecord,
          rlBottom, rlTitle, tvDelete, tvMerge);
    }
    // getResourceName turns the numeric id into a readable name. The exception stops bind from
    // returning a binding with a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
