/*
 * Binds the thirteen required views of the activity_my_data layout to final typed fields. inflate
 * creates the view tree from the resource and delegates to bind. bind looks up ivBack, ivDevice
 * and then each TextView by id, always in the same order. A binding is constructed only if every
 * lookup returns a view; otherwise bind throws with the name of the first absent id. After
 * construction the fields never change, so one binding instance stays valid for the lifetime of
 * the inflated tree.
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
 * Binding for activity_my_data.
 */
public final class ActivityMyDataBinding implements ViewBinding {
  /**
   * Root of the inflated tree, cast to ConstraintLayout by bind and returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final TextView tvFarthestRecordValue;

  @NonNull
  public final TextView tvLongestTimeValue;

  @NonNull
  public final TextView tvMaxSpeedValue;

  @NonNull
  public final TextView tvMileage;

  @NonNull
  public final TextView tvOwnedDays;

  @NonNull
  public final TextView tvRecentRideDetails;

  @NonNull
  public final TextView tvRecentRideTime;

  @NonNull
  public final TextView tvRidingDays;

  @NonNull
  public final TextView tvRidingHour;

  @NonNull
  public final TextView tvRidingMin;

  @NonNull
  public final TextView tvScooterModel;

  /**
   * The only constructor is private, so instances can be obtained only through inflate or bind.
   */
  private ActivityMyDataBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivDevice, @NonNull TextView tvFarthestRecordValue,
      @NonNull TextView tvLongestTimeValue, @NonNull TextView tvMaxSpeedValue,
      @NonNull TextView tvMileage, @NonNull TextView tvOwnedDays,
      @NonNull TextView tvRecentRideDetails, @NonNull TextView tvRecentRideTime,
      @NonNull TextView tvRidingDays, @NonNull TextView tvRidingHour, @NonNull TextView tvRidingMin,
      @NonNull TextView tvScooterModel) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivDevice = ivDevice;
    this.tvFarthestRecordValue = tvFarthestRecordValue;
    this.tvLongestTimeValue = tvLongestTimeValue;
    this.tvMaxSpeedValue = tvMaxSpeedValue;
    this.tvMileage = tvMileage;
    this.tvOwnedDays = tvOwnedDays;
    this.tvRecentRideDetails = tvRecentRideDetails;
    this.tvRecentRideTime = tvRecentRideTime;
    this.tvRidingDays = tvRidingDays;
    this.tvRidingHour = tvRidingHour;
    this.tvRidingMin = tvRidingMin;
    this.tvScooterModel = tvScooterModel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The single-argument form is the two-argument inflate with no parent and no attachment.
   */
  @NonNull
  public static ActivityMyDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument influences only the root's layout params here, because attachment is
    // handled separately below.
    View root = inflater.inflate(R.layout.activity_my_data, parent, false);
    if (attachToParent) {
      // addView runs only on request, and it needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    // Binding happens after any attachment, so a failed lookup throws with the root already added
    // to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMyDataBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so once the block is left early it identifies the failing view.
    int id;
    // Every lookup follows the same pattern: set id, find the view, and break to the error path on
    // null. For example, if tv_mileage is absent, the four lookups before it succeed, id becomes
    // R.id.tv_mileage, and the later lookups are never attempted.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_device;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.tv_farthest_record_value;
      TextView tvFarthestRecordValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFarthestRecordValue == null) {
        break missingId;
      }

      id = R.id.tv_longest_time_value;
      TextView tvLongestTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLongestTimeValue == null) {
        break missingId;
      }

      id = R.id.tv_max_speed_value;
      TextView tvMaxSpeedValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSpeedValue == null) {
        break missingId;
      }

      id = R.id.tv_mileage;
      TextView tvMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvMileage == null) {
        break missingId;
      }

      id = R.id.tv_owned_days;
      TextView tvOwnedDays = ViewBindings.findChildViewById(rootView, id);
      if (tvOwnedDays == null) {
        break missingId;
      }

      id = R.id.tv_recent_ride_details;
      TextView tvRecentRideDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvRecentRideDetails == null) {
        break missingId;
      }

      id = R.id.tv_recent_ride_time;
      TextView tvRecentRideTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecentRideTime == null) {
        break missingId;
      }

      id = R.id.tv_riding_days;
      TextView tvRidingDays = ViewBindings.findChildViewById(rootView, id);
      if (tvRidingDays == null) {
        break missingId;
      }

      id = R.id.tv_riding_hour;
      TextView tvRidingHour = ViewBindings.findChildViewById(rootView, id);
      if (tvRidingHour == null) {
        break missingId;
      }

      id = R.id.tv_riding_min;
      TextView tvRidingMin = ViewBindings.findChildViewById(rootView, id);
      if (tvRidingMin == null) {
        break missingId;
      }

      id = R.id.tv_scooter_model;
      TextView tvScooterModel = ViewBindings.findChildViewById(rootView, id);
      if (tvScooterModel == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups have succeeded; the cast requires the root to be a
      // ConstraintLayout.
      return new ActivityMyDataBinding((ConstraintLayout) rootView, ivBack, ivDevice,
          tvFarthestRecordValue, tvLongestTimeValue, tvMaxSpeedValue, tvMileage, tvOwnedDays,
          tvRecentRideDetails, tvRecentRideTime, tvRidingDays, tvRidingHour, tvRidingMin,
          tvScooterModel);
    }
    // Converts the failing id into its resource name for the exception message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
