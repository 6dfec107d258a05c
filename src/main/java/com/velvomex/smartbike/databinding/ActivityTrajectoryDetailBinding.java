/*
 * Gives typed access to the views of the trajectory detail layout: a map view, two image-and-text
 * sections, a title bar and a set of text views. A caller either inflates the layout through one
 * of the two inflate methods or hands an already inflated root to bind. Both paths end in bind,
 * which resolves every view by id and passes them to the private constructor. An instance
 * therefore exists only with all twenty-two child references filled in. The layout's root is kept
 * apart from the children and exposed through getRoot.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.velvomex.smartbike.R;

public final class ActivityTrajectoryDetailBinding implements ViewBinding {
  /**
   * The top view of the layout. It comes from the view handed to bind, cast to ConstraintLayout,
   * and is never looked up by id like the other fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivGreen;

  @NonNull
  public final ImageView ivRed;

  @NonNull
  public final ImageView ivUser;

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final ConstraintLayout layoutTime;

  /**
   * The binding only stores this map view reference; nothing in this class configures it or
   * forwards lifecycle calls to it.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvAverageSpeed;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvEndAddress;

  @NonNull
  public final TextView tvH;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvKm;

  @NonNull
  public final TextView tvMin;

  @NonNull
  public final TextView tvMin2;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvStartAddress;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so instances come only from bind, which has already checked each argument against
   * null. It just stores the references, in the same order as the parameter list.
   */
  private ActivityTrajectoryDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivGreen, @NonNull ImageView ivRed, @NonNull ImageView ivUser,
      @NonNull ConstraintLayout layoutBottom, @NonNull ConstraintLayout layoutTime,
      @NonNull MapView map, @NonNull RelativeLayout rlTitle, @NonNull TextView tvAccount,
      @NonNull TextView tvAverageSpeed, @NonNull TextView tvEnd, @NonNull TextView tvEndAddress,
      @NonNull TextView tvH, @NonNull TextView tvHour, @NonNull TextView tvKm,
      @NonNull TextView tvMin, @NonNull TextView tvMin2, @NonNull TextView tvNum,
      @NonNull TextView tvSpeed, @NonNull TextView tvStart, @NonNull TextView tvStartAddress,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivGreen = ivGreen;
    this.ivRed = ivRed;
    this.ivUser = ivUser;
    this.layoutBottom = layoutBottom;
    this.layoutTime = layoutTime;
    this.map = map;
    this.rlTitle = rlTitle;
    this.tvAccount = tvAccount;
    this.tvAverageSpeed = tvAverageSpeed;
    this.tvEnd = tvEnd;
    this.tvEndAddress = tvEndAddress;
    this.tvH = tvH;
    this.tvHour = tvHour;
    this.tvKm = tvKm;
    this.tvMin = tvMin;
    this.tvMin2 = tvMin2;
    this.tvNum = tvNum;
    this.tvSpeed = tvSpeed;
    this.tvStart = tvStart;
    this.tvStartAddress = tvStartAddress;
    this.tvTime = tvTime;
  }

  /**
   * Returns the very object bind received as rootView, so what the caller displays or attaches is
   * the whole inflated layout, not one of the child fields.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrajectoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent. The inflated root therefore gets no parent-supplied layout params
    // and stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrajectoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed to the inflater so that it returns the layout's own root rather than
    // the parent. A non-null parent still supplies layout params for that root. Attaching is then
    // done by hand, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.activity_trajectory_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrajectoryDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Labelled block: each failed lookup breaks out while id still holds the id it was looking
    // for, so the code after the block can name that view. Example: if both tv_km and tv_min were
    // absent, tv_km is checked first and is the one reported.
    missingId: {
      id = R.id.iv_back;
      // findChildViewById searches below rootView, not rootView itself, and returns null rather
      // than throwing when no view has the id.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_green;
      ImageView ivGreen = ViewBindings.findChildViewById(rootView, id);
      if (ivGreen == null) {
        break missingId;
      }

      id = R.id.iv_red;
      ImageView ivRed = ViewBindings.findChildViewById(rootView, id);
      if (ivRed == null) {
        break missingId;
      }

      id = R.id.iv_user;
      ImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_time;
      ConstraintLayout layoutTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutTime == null) {
        break missingId;
      }

      id = R.id.map;
      // The result type comes from the variable, so a view with this id but of another class would
      // fail with a cast error at this assignment, not with null.
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_average_speed;
      TextView tvAverageSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageSpeed == null) {
        break missingId;
      }

      id = R.id.tv_end;
      TextView tvEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tv_end_address;
      TextView tvEndAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvEndAddress == null) {
        break missingId;
      }

      id = R.id.tv_h;
      TextView tvH = ViewBindings.findChildViewById(rootView, id);
      if (tvH == null) {
        break missingId;
      }

      id = R.id.tv_hour;
      TextView tvHour = ViewBindings.findChildViewById(rootView, id);
      if (tvHour == null) {
        break missingId;
      }

      id = R.id.tv_km;
      TextView tvKm = ViewBindings.findChildViewById(rootView, id);
      if (tvKm == null) {
        break missingId;
      }

      id = R.id.tv_min;
      TextView tvMin = ViewBindings.findChildViewById(rootView, id);
      if (tvMin == null) {
        break missingId;
      }

      id = R.id.tv_min_2;
      TextView tvMin2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMin2 == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_start_address;
      TextView tvStartAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvStartAddress == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeed. The cast requires the layout's root
      // element to be a ConstraintLayout.
      return new ActivityTrajectoryDetailBinding((ConstraintLayout) rootView, ivBack, ivGreen,
          ivRed, ivUser, layoutBottom, layoutTime, map, rlTitle, tvAccount, tvAverageSpeed, tvEnd,
          tvEndAddress, tvH, tvHour, tvKm, tvMin, tvMin2, tvNum, tvSpeed, tvStart, tvStartAddress,
          tvTime);
    }
    // Converts the numeric id left by the failed step into its resource name for the message.
    // Throwing here means bind never returns a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
