/*
 * Gives typed access to the views of the user permission layout: an avatar and back image, two
 * Switch widgets, seven RelativeLayouts and five text views. A caller gets an instance either by
 * inflating the layout or by passing an existing root to bind. Both paths rely on bind, which
 * resolves all seventeen children by id in a fixed order. The private constructor is reached only
 * when every lookup returns a view. The root is stored apart from the children and returned by
 * getRoot.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

public final class ActivityUserPermissionBinding implements ViewBinding {
  /**
   * Top view of the layout, taken from the argument to bind and cast to ConstraintLayout; it is
   * not one of the views looked up by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  /**
   * The binding only holds this Switch; its checked state and any listeners are left to the code
   * that uses the binding.
   */
  @NonNull
  public final Switch locationSwitch;

  @NonNull
  public final RelativeLayout rlLocation;

  @NonNull
  public final RelativeLayout rlLock;

  @NonNull
  public final RelativeLayout rlOpenSeat;

  @NonNull
  public final RelativeLayout rlRemote;

  @NonNull
  public final RelativeLayout rlSetting;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlTrajectory;

  @NonNull
  public final Switch trajectorySwitch;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvDefaultSettings;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvSettings;

  /**
   * Private, so the seventeen child references always come from bind after their null checks. The
   * constructor itself copies them into the final fields without further checks.
   */
  private ActivityUserPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivBack, @NonNull Switch locationSwitch,
      @NonNull RelativeLayout rlLocation, @NonNull RelativeLayout rlLock,
      @NonNull RelativeLayout rlOpenSeat, @NonNull RelativeLayout rlRemote,
      @NonNull RelativeLayout rlSetting, @NonNull RelativeLayout rlTitle,
      @NonNull RelativeLayout rlTrajectory, @NonNull Switch trajectorySwitch, @NonNull TextView tvAdd,
      @NonNull TextView tvDefaultSettings, @NonNull TextView tvDelete, @NonNull TextView tvName,
      @NonNull TextView tvPhone, @NonNull TextView tvSettings) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.locationSwitch = locationSwitch;
    this.rlLocation = rlLocation;
    this.rlLock = rlLock;
    this.rlOpenSeat = rlOpenSeat;
    this.rlRemote = rlRemote;
    this.rlSetting = rlSetting;
    this.rlTitle = rlTitle;
    this.rlTrajectory = rlTrajectory;
    this.trajectorySwitch = trajectorySwitch;
    this.tvAdd = tvAdd;
    this.tvDefaultSettings = tvDefaultSettings;
    this.tvDelete = tvDelete;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvSettings = tvSettings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact view bind received, so displaying it shows the whole permission layout.
    return rootView;
  }

  @NonNull
  public static ActivityUserPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving the root without parent layout params
    // until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the layout's own root. If it attached,
    // it would return the parent, which bind could not search as this layout.
    View root = inflater.inflate(R.layout.activity_user_permission, parent, false);
    // Attaching is done here by hand instead. It requires parent to be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserPermissionBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Each break leaves the block with id still holding the id that was just looked up, so the
    // error path knows which view is absent. Example: if rl_lock and tv_name were both missing,
    // rl_lock is checked first and only its name appears in the message.
    missingId: {
      id = R.id.iv_avatar;
      // findChildViewById searches beneath rootView, not rootView itself, and yields null rather
      // than throwing when the id is not present.
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.location_switch;
      // The generic lookup takes its type from this variable. A view with this id that is not a
      // Switch would therefore fail with a cast error on this line, not with null.
      Switch locationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (locationSwitch == null) {
        break missingId;
      }

      id = R.id.rl_location;
      RelativeLayout rlLocation = ViewBindings.findChildViewById(rootView, id);
      if (rlLocation == null) {
        break missingId;
      }

      id = R.id.rl_lock;
      RelativeLayout rlLock = ViewBindings.findChildViewById(rootView, id);
      if (rlLock == null) {
        break missingId;
      }

      id = R.id.rl_open_seat;
      RelativeLayout rlOpenSeat = ViewBindings.findChildViewById(rootView, id);
      if (rlOpenSeat == null) {
        break missingId;
      }

      id = R.id.rl_remote;
      RelativeLayout rlRemote = ViewBindings.findChildViewById(rootView, id);
      if (rlRemote == null) {
        break missingId;
      }

      id = R.id.rl_setting;
      RelativeLayout rlSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlSetting == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rl_trajectory;
      RelativeLayout rlTrajectory = ViewBindings.findChildViewById(rootView, id);
      if (rlTrajectory == null) {
        break missingId;
      }

      id = R.id.trajectory_switch;
      Switch trajectorySwitch = ViewBindings.findChildViewById(rootView, id);
      if (trajectorySwitch == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_default_settings;
      TextView tvDefaultSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvDefaultSettings == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_settings;
      TextView tvSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvSettings == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed. The cast needs the view passed to bind
      // to be a ConstraintLayout.
      return new ActivityUserPermissionBinding((ConstraintLayout) rootView, ivAvatar, ivBack,
          locationSwitch, rlLocation, rlLock, rlOpenSeat, rlRemote, rlSetting, rlTitle,
          rlTrajectory, trajectorySwitch, tvAdd, tvDefaultSettings, tvDelete, tvName, tvPhone,
          tvSettings);
    }
    // Converts the id of the first failed lookup into its resource name for the message. Throwing
    // here means bind never hands back a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
