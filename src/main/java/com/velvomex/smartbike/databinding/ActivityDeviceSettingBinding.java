/*
 * Holds typed references to the views of the device-setting layout so callers can reach them
 * without their own id lookups. Creation always runs inflate, then bind, then the private
 * constructor: inflate builds the view tree, bind finds each required child by id, and the
 * constructor stores them in final fields. If any required id is missing, bind throws and no
 * instance is created, so every public field of a built object is non-null. getRoot hands back the
 * layout root so the caller can place the whole tree, for example as an activity's content view.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

/**
 * Implements ViewBinding, whose only contract here is getRoot. Every field is final and set once
 * in the constructor, so a binding always points at one inflated tree; re-inflating needs a new
 * binding.
 */
public final class ActivityDeviceSettingBinding implements ViewBinding {
  /**
   * The layout root, cast to ConstraintLayout in bind. It is kept private and exposed only through
   * getRoot, so callers cannot swap it out.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each Switch field refers to a view found by id under the root in bind. The references are to
   * views living in the hierarchy, so toggling or reading one acts on the on-screen widget
   * directly.
   */
  @NonNull
  public final Switch antiSlipSwitch;

  @NonNull
  public final Switch autoLockSwitch;

  @NonNull
  public final Switch cruiseSwitch;

  @NonNull
  public final Switch descentSwitch;

  @NonNull
  public final Switch edgeSwitch;

  @NonNull
  public final Switch eleLockSwitch;

  /**
   * An ImageView looked up from the iv_back id; the declared type must match the view class in the
   * layout, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final ImageView ivBack;

  /**
   * The ll-prefixed fields are LinearLayout containers found by id like the others; only their
   * declared type separates them from the RelativeLayout rows.
   */
  @NonNull
  public final LinearLayout llCommon;

  @NonNull
  public final LinearLayout llDrive;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final LinearLayout llOta;

  @NonNull
  public final Switch locationSwitch;

  @NonNull
  public final Switch lowPowerSwitch;

  @NonNull
  public final Switch milesSwitch;

  @NonNull
  public final Switch parkSlopeSwitch;

  @NonNull
  public final Switch postureSwitch;

  @NonNull
  public final Switch powerPermanentSwitch;

  @NonNull
  public final Switch powerSwitch;

  @NonNull
  public final Switch remoteParkSwitch;

  @NonNull
  public final Switch remoteUnlockSwitch;

  /**
   * The rl-prefixed fields mostly hold RelativeLayout views, one per id in the layout; each is
   * checked for null in bind before the object exists.
   */
  @NonNull
  public final RelativeLayout rlAcs;

  @NonNull
  public final RelativeLayout rlAntiSlip;

  @NonNull
  public final RelativeLayout rlAutoClose;

  @NonNull
  public final RelativeLayout rlAutoLock;

  /**
   * Bound to its own id, rl_auto_lock1, distinct from the rl_auto_lock id behind rlAutoLock; the
   * two fields refer to different views.
   */
  @NonNull
  public final RelativeLayout rlAutoLock1;

  @NonNull
  public final RelativeLayout rlBioLock;

  @NonNull
  public final RelativeLayout rlCruise;

  @NonNull
  public final RelativeLayout rlDescent;

  @NonNull
  public final RelativeLayout rlDeviceUpdate;

  @NonNull
  public final RelativeLayout rlEdge;

  /**
   * Declared as a RelativeLayout, unlike edgeSwitch, which is a Switch; the two come from separate
   * ids, rl_edge_switch and edge_switch.
   */
  @NonNull
  public final RelativeLayout rlEdgeSwitch;

  @NonNull
  public final RelativeLayout rlEleLock;

  @NonNull
  public final RelativeLayout rlEnergyRecovery;

  @NonNull
  public final RelativeLayout rlKeyManage;

  @NonNull
  public final RelativeLayout rlLaunchMode;

  @NonNull
  public final RelativeLayout rlLight;

  @NonNull
  public final RelativeLayout rlLocation;

  @NonNull
  public final RelativeLayout rlLowPower;

  @NonNull
  public final RelativeLayout rlMiles;

  @NonNull
  public final RelativeLayout rlParkSlope;

  @NonNull
  public final RelativeLayout rlPasswordLock;

  @NonNull
  public final RelativeLayout rlPosture;

  @NonNull
  public final RelativeLayout rlPower;

  @NonNull
  public final RelativeLayout rlPowerPermanent;

  @NonNull
  public final RelativeLayout rlRemotePark;

  @NonNull
  public final RelativeLayout rlRemoteUnlock;

  @NonNull
  public final RelativeLayout rlRestore;

  @NonNull
  public final RelativeLayout rlReverse;

  /**
   * Declared as a LinearLayout even though it carries the rl prefix; bind looks up rl_safe with
   * this same type, so changing the view class in the layout means changing both places.
   */
  @NonNull
  public final LinearLayout rlSafe;

  @NonNull
  public final RelativeLayout rlSafeLock;

  @NonNull
  public final RelativeLayout rlSeat;

  @NonNull
  public final RelativeLayout rlShake;

  @NonNull
  public final RelativeLayout rlSpeed;

  @NonNull
  public final RelativeLayout rlSpeedRate;

  @NonNull
  public final RelativeLayout rlTcs;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlTrajectory;

  @NonNull
  public final RelativeLayout rlUserData;

  @NonNull
  public final RelativeLayout rlVoice;

  @NonNull
  public final Switch safeLockSwitch;

  @NonNull
  public final Switch seatSwitch;

  /**
   * Declared as an ImageView rather than a Switch; bind assigns the switch_disable lookup to this
   * type.
   */
  @NonNull
  public final ImageView switchDisable;

  @NonNull
  public final Switch tcsSwitch;

  @NonNull
  public final Switch trajectorySwitch;

  /**
   * The tv-prefixed fields are TextViews, found by id in bind and stored in the same order as the
   * constructor parameters.
   */
  @NonNull
  public final TextView tvAcs;

  @NonNull
  public final TextView tvAutoClose;

  @NonNull
  public final TextView tvAutoLock;

  @NonNull
  public final TextView tvCommand;

  @NonNull
  public final TextView tvCustom;

  @NonNull
  public final TextView tvEdge;

  @NonNull
  public final TextView tvInstructions;

  @NonNull
  public final TextView tvLaunchMode;

  @NonNull
  public final TextView tvLog;

  @NonNull
  public final TextView tvOta;

  @NonNull
  public final TextView tvPowerRecovery;

  @NonNull
  public final TextView tvReverse;

  @NonNull
  public final TextView tvShake;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvUnbind;

  @NonNull
  public final TextView tvUpdate;

  /**
   * Private, so bind is the only way to get an instance, and each argument has already passed its
   * null check. Many parameters share a type, so the argument order in bind must match this list
   * exactly; swapping two Switch or TextView arguments would still compile but would wire fields
   * to the wrong views.
   */
  private ActivityDeviceSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Switch antiSlipSwitch, @NonNull Switch autoLockSwitch,
      @NonNull Switch cruiseSwitch, @NonNull Switch descentSwitch, @NonNull Switch edgeSwitch,
      @NonNull Switch eleLockSwitch, @NonNull ImageView ivBack, @NonNull LinearLayout llCommon,
      @NonNull LinearLayout llDrive, @NonNull LinearLayout llMore, @NonNull LinearLayout llOta,
      @NonNull Switch locationSwitch, @NonNull Switch lowPowerSwitch, @NonNull Switch milesSwitch,
      @NonNull Switch parkSlopeSwitch, @NonNull Switch postureSwitch,
      @NonNull Switch powerPermanentSwitch, @NonNull Switch powerSwitch,
      @NonNull Switch remoteParkSwitch, @NonNull Switch remoteUnlockSwitch,
      @NonNull RelativeLayout rlAcs, @NonNull RelativeLayout rlAntiSlip,
      @NonNull RelativeLayout rlAutoClose, @NonNull RelativeLayout rlAutoLock,
      @NonNull RelativeLayout rlAutoLock1, @NonNull RelativeLayout rlBioLock,
      @NonNull RelativeLayout rlCruise, @NonNull RelativeLayout rlDescent,
      @NonNull RelativeLayout rlDeviceUpdate, @NonNull RelativeLayout rlEdge,
      @NonNull RelativeLayout rlEdgeSwitch, @NonNull RelativeLayout rlEleLock,
      @NonNull RelativeLayout rlEnergyRecovery, @NonNull RelativeLayout rlKeyManage,
      @NonNull RelativeLayout rlLaunchMode, @NonNull RelativeLayout rlLight,
      @NonNull RelativeLayout rlLocation, @NonNull RelativeLayout rlLowPower,
      @NonNull RelativeLayout rlMiles, @NonNull RelativeLayout rlParkSlope,
      @NonNull RelativeLayout rlPasswordLock, @NonNull RelativeLayout rlPosture,
      @NonNull RelativeLayout rlPower, @NonNull RelativeLayout rlPowerPermanent,
      @NonNull RelativeLayout rlRemotePark, @NonNull RelativeLayout rlRemoteUnlock,
      @NonNull RelativeLayout rlRestore, @NonNull RelativeLayout rlReverse,
      @NonNull LinearLayout rlSafe, @NonNull RelativeLayout rlSafeLock,
      @NonNull RelativeLayout rlSeat, @NonNull RelativeLayout rlShake,
      @NonNull RelativeLayout rlSpeed, @NonNull RelativeLayout rlSpeedRate,
      @NonNull RelativeLayout rlTcs, @NonNull RelativeLayout rlTitle,
      @NonNull RelativeLayout rlTrajectory, @NonNull RelativeLayout rlUserData,
      @NonNull RelativeLayout rlVoice, @NonNull Switch safeLockSwitch,
      @NonNull Switch seatSwitch, @NonNull ImageView switchDisable, @NonNull Switch tcsSwitch,
      @NonNull Switch trajectorySwitch, @NonNull TextView tvAcs, @NonNull TextView tvAutoClose,
      @NonNull TextView tvAutoLock, @NonNull TextView tvCommand, @NonNull TextView tvCustom,
      @NonNull TextView tvEdge, @NonNull TextView tvInstructions, @NonNull TextView tvLaunchMode,
      @NonNull TextView tvLog, @NonNull TextView tvOta, @NonNull TextView tvPowerRecovery,
      @NonNull TextView tvReverse, @NonNull TextView tvShake, @NonNull TextView tvSpeed,
      @NonNull TextView tvUnbind, @NonNull TextView tvUpdate) {
    // Plain reference assignments: the binding holds the live view objects from the inflated
    // hierarchy, not copies or snapshots of their state.
    this.rootView = rootView;
    this.antiSlipSwitch = antiSlipSwitch;
    this.autoLockSwitch = autoLockSwitch;
    this.cruiseSwitch = cruiseSwitch;
    this.descentSwitch = descentSwitch;
    this.edgeSwitch = edgeSwitch;
    this.eleLockSwitch = eleLockSwitch;
    this.ivBack = ivBack;
    this.llCommon = llCommon;
    this.llDrive = llDrive;
    this.llMore = llMore;
    this.llOta = llOta;
    this.locationSwitch = locationSwitch;
    this.lowPowerSwitch = lowPowerSwitch;
    this.milesSwitch = milesSwitch;
    this.parkSlopeSwitch = parkSlopeSwitch;
    this.postureSwitch = postureSwitch;
    this.powerPermanentSwitch = powerPermanentSwitch;
    this.powerSwitch = powerSwitch;
    this.remoteParkSwitch = remoteParkSwitch;
    this.remoteUnlockSwitch = remoteUnlockSwitch;
    this.rlAcs = rlAcs;
    this.rlAntiSlip = rlAntiSlip;
    this.rlAutoClose = rlAutoClose;
    this.rlAutoLock = rlAutoLock;
    this.rlAutoLock1 = rlAutoLock1;
    this.rlBioLock = rlBioLock;
    this.rlCruise = rlCruise;
    this.rlDescent = rlDescent;
    this.rlDeviceUpdate = rlDeviceUpdate;
    this.rlEdge = rlEdge;
    this.rlEdgeSwitch = rlEdgeSwitch;
    this.rlEleLock = rlEleLock;
    this.rlEnergyRecovery = rlEnergyRecovery;
    this.rlKeyManage = rlKeyManage;
    this.rlLaunchMode = rlLaunchMode;
    this.rlLight = rlLight;
    this.rlLocation = rlLocation;
    this.rlLowPower = rlLowPower;
    this.rlMiles = rlMiles;
    this.rlParkSlope = rlParkSlope;
    this.rlPasswordLock = rlPasswordLock;
    this.rlPosture = rlPosture;
    this.rlPower = rlPower;
    this.rlPowerPermanent = rlPowerPermanent;
    this.rlRemotePark = rlRemotePark;
    this.rlRemoteUnlock = rlRemoteUnlock;
    this.rlRestore = rlRestore;
    this.rlReverse = rlReverse;
    this.rlSafe = rlSafe;
    this.rlSafeLock = rlSafeLock;
    this.rlSeat = rlSeat;
    this.rlShake = rlShake;
    this.rlSpeed = rlSpeed;
    this.rlSpeedRate = rlSpeedRate;
    this.rlTcs = rlTcs;
    this.rlTitle = rlTitle;
    this.rlTrajectory = rlTrajectory;
    this.rlUserData = rlUserData;
    this.rlVoice = rlVoice;
    this.safeLockSwitch = safeLockSwitch;
    this.seatSwitch = seatSwitch;
    this.switchDisable = switchDisable;
    this.tcsSwitch = tcsSwitch;
    this.trajectorySwitch = trajectorySwitch;
    this.tvAcs = tvAcs;
    this.tvAutoClose = tvAutoClose;
    this.tvAutoLock = tvAutoLock;
    this.tvCommand = tvCommand;
    this.tvCustom = tvCustom;
    this.tvEdge = tvEdge;
    this.tvInstructions = tvInstructions;
    this.tvLaunchMode = tvLaunchMode;
    this.tvLog = tvLog;
    this.tvOta = tvOta;
    this.tvPowerRecovery = tvPowerRecovery;
    this.tvReverse = tvReverse;
    this.tvShake = tvShake;
    this.tvSpeed = tvSpeed;
    this.tvUnbind = tvUnbind;
    this.tvUpdate = tvUpdate;
  }

  /**
   * Returns the ConstraintLayout type instead of the View declared by ViewBinding. This covariant
   * return lets callers use ConstraintLayout methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attach. The root's own layout_ attributes then get no parent to build
   * LayoutParams from; the view that later receives the root supplies them.
   */
  @NonNull
  public static ActivityDeviceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is then called on
   * it. With a non-null parent and attachToParent false, the parent only supplies LayoutParams and
   * the caller adds the root later.
   */
  @NonNull
  public static ActivityDeviceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater so the returned view is the layout root itself. With
    // true the inflater would return the parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.activity_device_setting, parent, false);
    if (attachToParent) {
      // Attaches by hand after inflation, so the LayoutParams already built from parent are kept
      // when the root is added.
      parent.addView(root);
    }
    // The lookups run after any addView, so when bind throws for a missing id the root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Looks up every required id under rootView through ViewBindings.findChildViewById and returns a
   * binding only if all are found. The rootView passed in must be the layout's root
   * ConstraintLayout, or the cast before construction throws a ClassCastException.
   */
  @NonNull
  public static ActivityDeviceSettingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id set, which is then reported in the exception.
    int id;
    // The labeled block gives every failed lookup one exit. A break skips the constructor call and
    // lands on the code that builds the exception message from the current value of id.
    missingId: {
      // Ids are checked in a fixed order that mirrors the field order, and only the first missing
      // one is reported. If both tv_log and tv_update were absent, the message would name tv_log,
      // because it is checked first.
      id = R.id.anti_slip_switch;
      // findChildViewById is generic, so the target type comes from the variable. The cast is
      // checked at this assignment: a view of another class under this id raises a
      // ClassCastException here rather than returning null.
      Switch antiSlipSwitch = ViewBindings.findChildViewById(rootView, id);
      if (antiSlipSwitch == null) {
        break missingId;
      }

      // id is reassigned before each lookup, so when a break fires it holds the id of the view
      // that was just found missing and never a stale one.
      id = R.id.auto_lock_switch;
      Switch autoLockSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoLockSwitch == null) {
        break missingId;
      }

      id = R.id.cruise_switch;
      Switch cruiseSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cruiseSwitch == null) {
        break missingId;
      }

      id = R.id.descent_switch;
      Switch descentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (descentSwitch == null) {
        break missingId;
      }

      id = R.id.edge_switch;
      Switch edgeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (edgeSwitch == null) {
        break missingId;
      }

      id = R.id.ele_lock_switch;
      Switch eleLockSwitch = ViewBindings.findChildViewById(rootView, id);
      if (eleLockSwitch == null) {
        break missingId;
      }

      // Same pattern for an ImageView; only the variable's type differs, and it must agree with
      // the layout.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The LinearLayout lookups start here; a wrong container type in the layout fails at this
      // assignment, not later in the constructor.
      id = R.id.ll_common;
      LinearLayout llCommon = ViewBindings.findChildViewById(rootView, id);
      if (llCommon == null) {
        break missingId;
      }

      id = R.id.ll_drive;
      LinearLayout llDrive = ViewBindings.findChildViewById(rootView, id);
      if (llDrive == null) {
        break missingId;
      }

      id = R.id.ll_more;
      LinearLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.ll_ota;
      LinearLayout llOta = ViewBindings.findChildViewById(rootView, id);
      if (llOta == null) {
        break missingId;
      }

      id = R.id.location_switch;
      Switch locationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (locationSwitch == null) {
        break missingId;
      }

      id = R.id.low_power_switch;
      Switch lowPowerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (lowPowerSwitch == null) {
        break missingId;
      }

      id = R.id.miles_switch;
      Switch milesSwitch = ViewBindings.findChildViewById(rootView, id);
      if (milesSwitch == null) {
        break missingId;
      }

      id = R.id.park_slope_switch;
      Switch parkSlopeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (parkSlopeSwitch == null) {
        break missingId;
      }

      id = R.id.posture_switch;
      Switch postureSwitch = ViewBindings.findChildViewById(rootView, id);
      if (postureSwitch == null) {
        break missingId;
      }

      id = R.id.power_permanent_switch;
      Switch powerPermanentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (powerPermanentSwitch == null) {
        break missingId;
      }

      id = R.id.power_switch;
      Switch powerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (powerSwitch == null) {
        break missingId;
      }

      id = R.id.remote_park_switch;
      Switch remoteParkSwitch = ViewBindings.findChildViewById(rootView, id);
      if (remoteParkSwitch == null) {
        break missingId;
      }

      id = R.id.remote_unlock_switch;
      Switch remoteUnlockSwitch = ViewBindings.findChildViewById(rootView, id);
      if (remoteUnlockSwitch == null) {
        break missingId;
      }

      // The RelativeLayout rows follow in id order. Each is required, so removing one of these ids
      // from the layout makes every bind call throw.
      id = R.id.rl_acs;
      RelativeLayout rlAcs = ViewBindings.findChildViewById(rootView, id);
      if (rlAcs == null) {
        break missingId;
      }

      id = R.id.rl_anti_slip;
      RelativeLayout rlAntiSlip = ViewBindings.findChildViewById(rootView, id);
      if (rlAntiSlip == null) {
        break missingId;
      }

      id = R.id.rl_auto_close;
      RelativeLayout rlAutoClose = ViewBindings.findChildViewById(rootView, id);
      if (rlAutoClose == null) {
        break missingId;
      }

      id = R.id.rl_auto_lock;
      RelativeLayout rlAutoLock = ViewBindings.findChildViewById(rootView, id);
      if (rlAutoLock == null) {
        break missingId;
      }

      // Looked up independently of rl_auto_lock just above; finding one says nothing about the
      // other.
      id = R.id.rl_auto_lock1;
      RelativeLayout rlAutoLock1 = ViewBindings.findChildViewById(rootView, id);
      if (rlAutoLock1 == null) {
        break missingId;
      }

      id = R.id.rl_bio_lock;
      RelativeLayout rlBioLock = ViewBindings.findChildViewById(rootView, id);
      if (rlBioLock == null) {
        break missingId;
      }

      id = R.id.rl_cruise;
      RelativeLayout rlCruise = ViewBindings.findChildViewById(rootView, id);
      if (rlCruise == null) {
        break missingId;
      }

      id = R.id.rl_descent;
      RelativeLayout rlDescent = ViewBindings.findChildViewById(rootView, id);
      if (rlDescent == null) {
        break missingId;
      }

      id = R.id.rl_device_update;
      RelativeLayout rlDeviceUpdate = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceUpdate == null) {
        break missingId;
      }

      id = R.id.rl_edge;
      RelativeLayout rlEdge = ViewBindings.findChildViewById(rootView, id);
      if (rlEdge == null) {
        break missingId;
      }

      // A RelativeLayout found by its own id, separate from the Switch bound earlier from
      // edge_switch.
      id = R.id.rl_edge_switch;
      RelativeLayout rlEdgeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rlEdgeSwitch == null) {
        break missingId;
      }

      id = R.id.rl_ele_lock;
      RelativeLayout rlEleLock = ViewBindings.findChildViewById(rootView, id);
      if (rlEleLock == null) {
        break missingId;
      }

      id = R.id.rl_energy_recovery;
      RelativeLayout rlEnergyRecovery = ViewBindings.findChildViewById(rootView, id);
      if (rlEnergyRecovery == null) {
        break missingId;
      }

      id = R.id.rl_key_manage;
      RelativeLayout rlKeyManage = ViewBindings.findChildViewById(rootView, id);
      if (rlKeyManage == null) {
        break missingId;
      }

      id = R.id.rl_launch_mode;
      RelativeLayout rlLaunchMode = ViewBindings.findChildViewById(rootView, id);
      if (rlLaunchMode == null) {
        break missingId;
      }

      id = R.id.rl_light;
      RelativeLayout rlLight = ViewBindings.findChildViewById(rootView, id);
      if (rlLight == null) {
        break missingId;
      }

      id = R.id.rl_location;
      RelativeLayout rlLocation = ViewBindings.findChildViewById(rootView, id);
      if (rlLocation == null) {
        break missingId;
      }

      id = R.id.rl_low_power;
      RelativeLayout rlLowPower = ViewBindings.findChildViewById(rootView, id);
      if (rlLowPower == null) {
        break missingId;
      }

      id = R.id.rl_miles;
      RelativeLayout rlMiles = ViewBindings.findChildViewById(rootView, id);
      if (rlMiles == null) {
        break missingId;
      }

      id = R.id.rl_park_slope;
      RelativeLayout rlParkSlope = ViewBindings.findChildViewById(rootView, id);
      if (rlParkSlope == null) {
        break missingId;
      }

      id = R.id.rl_password_lock;
      RelativeLayout rlPasswordLock = ViewBindings.findChildViewById(rootView, id);
      if (rlPasswordLock == null) {
        break missingId;
      }

      id = R.id.rl_posture;
      RelativeLayout rlPosture = ViewBindings.findChildViewById(rootView, id);
      if (rlPosture == null) {
        break missingId;
      }

      id = R.id.rl_power;
      RelativeLayout rlPower = ViewBindings.findChildViewById(rootView, id);
      if (rlPower == null) {
        break missingId;
      }

      id = R.id.rl_power_permanent;
      RelativeLayout rlPowerPermanent = ViewBindings.findChildViewById(rootView, id);
      if (rlPowerPermanent == null) {
        break missingId;
      }

      id = R.id.rl_remote_park;
      RelativeLayout rlRemotePark = ViewBindings.findChildViewById(rootView, id);
      if (rlRemotePark == null) {
        break missingId;
      }

      id = R.id.rl_remote_unlock;
      RelativeLayout rlRemoteUnlock = ViewBindings.findChildViewById(rootView, id);
      if (rlRemoteUnlock == null) {
        break missingId;
      }

      id = R.id.rl_restore;
      RelativeLayout rlRestore = ViewBindings.findChildViewById(rootView, id);
      if (rlRestore == null) {
        break missingId;
      }

      id = R.id.rl_reverse;
      RelativeLayout rlReverse = ViewBindings.findChildViewById(rootView, id);
      if (rlReverse == null) {
        break missingId;
      }

      // Assigned to a LinearLayout, unlike its RelativeLayout neighbours; the layout must declare
      // rl_safe with that class.
      id = R.id.rl_safe;
      LinearLayout rlSafe = ViewBindings.findChildViewById(rootView, id);
      if (rlSafe == null) {
        break missingId;
      }

      id = R.id.rl_safe_lock;
      RelativeLayout rlSafeLock = ViewBindings.findChildViewById(rootView, id);
      if (rlSafeLock == null) {
        break missingId;
      }

      id = R.id.rl_seat;
      RelativeLayout rlSeat = ViewBindings.findChildViewById(rootView, id);
      if (rlSeat == null) {
        break missingId;
      }

      id = R.id.rl_shake;
      RelativeLayout rlShake = ViewBindings.findChildViewById(rootView, id);
      if (rlShake == null) {
        break missingId;
      }

      id = R.id.rl_speed;
      RelativeLayout rlSpeed = ViewBindings.findChildViewById(rootView, id);
      if (rlSpeed == null) {
        break missingId;
      }

      id = R.id.rl_speed_rate;
      RelativeLayout rlSpeedRate = ViewBindings.findChildViewById(rootView, id);
      if (rlSpeedRate == null) {
        break missingId;
      }

      id = R.id.rl_tcs;
      RelativeLayout rlTcs = ViewBindings.findChildViewById(rootView, id);
      if (rlTcs == null) {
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

      id = R.id.rl_user_data;
      RelativeLayout rlUserData = ViewBindings.findChildViewById(rootView, id);
      if (rlUserData == null) {
        break missingId;
      }

      id = R.id.rl_voice;
      RelativeLayout rlVoice = ViewBindings.findChildViewById(rootView, id);
      if (rlVoice == null) {
        break missingId;
      }

      // The Switch lookups resume after the RelativeLayout rows because checks follow the
      // alphabetical id order, not the widget type.
      id = R.id.safe_lock_switch;
      Switch safeLockSwitch = ViewBindings.findChildViewById(rootView, id);
      if (safeLockSwitch == null) {
        break missingId;
      }

      id = R.id.seat_switch;
      Switch seatSwitch = ViewBindings.findChildViewById(rootView, id);
      if (seatSwitch == null) {
        break missingId;
      }

      // Assigned to ImageView; a Switch under this id would fail the cast at this line.
      id = R.id.switch_disable;
      ImageView switchDisable = ViewBindings.findChildViewById(rootView, id);
      if (switchDisable == null) {
        break missingId;
      }

      id = R.id.tcs_switch;
      Switch tcsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tcsSwitch == null) {
        break missingId;
      }

      id = R.id.trajectory_switch;
      Switch trajectorySwitch = ViewBindings.findChildViewById(rootView, id);
      if (trajectorySwitch == null) {
        break missingId;
      }

      // The TextView lookups come last; like the rest, each one stops the whole bind when absent.
      id = R.id.tv_acs;
      TextView tvAcs = ViewBindings.findChildViewById(rootView, id);
      if (tvAcs == null) {
        break missingId;
      }

      id = R.id.tv_auto_close;
      TextView tvAutoClose = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoClose == null) {
        break missingId;
      }

      id = R.id.tv_auto_lock;
      TextView tvAutoLock = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoLock == null) {
        break missingId;
      }

      id = R.id.tv_command;
      TextView tvCommand = ViewBindings.findChildViewById(rootView, id);
      if (tvCommand == null) {
        break missingId;
      }

      id = R.id.tv_custom;
      TextView tvCustom = ViewBindings.findChildViewById(rootView, id);
      if (tvCustom == null) {
        break missingId;
      }

      id = R.id.tv_edge;
      TextView tvEdge = ViewBindings.findChildViewById(rootView, id);
      if (tvEdge == null) {
        break missingId;
      }

      id = R.id.tv_instructions;
      TextView tvInstructions = ViewBindings.findChildViewById(rootView, id);
      if (tvInstructions == null) {
        break missingId;
      }

      id = R.id.tv_launch_mode;
      TextView tvLaunchMode = ViewBindings.findChildViewById(rootView, id);
      if (tvLaunchMode == null) {
        break missingId;
      }

      id = R.id.tv_log;
      TextView tvLog = ViewBindings.findChildViewById(rootView, id);
      if (tvLog == null) {
        break missingId;
      }

      id = R.id.tv_ota;
      TextView tvOta = ViewBindings.findChildViewById(rootView, id);
      if (tvOta == null) {
        break missingId;
      }

      id = R.id.tv_power_recovery;
      TextView tvPowerRecovery = ViewBindings.findChildViewById(rootView, id);
      if (tvPowerRecovery == null) {
        break missingId;
      }

      id = R.id.tv_reverse;
      TextView tvReverse = ViewBindings.findChildViewById(rootView, id);
      if (tvReverse == null) {
        break missingId;
      }

      id = R.id.tv_shake;
      TextView tvShake = ViewBindings.findChildViewById(rootView, id);
      if (tvShake == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_unbind;
      TextView tvUnbind = ViewBindings.findChildViewById(rootView, id);
      if (tvUnbind == null) {
        break missingId;
      }

      // Final check; passing it means all required views exist and construction can proceed.
      id = R.id.tv_update;
      TextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens only after all lookups succeed, so a wrong root
      // type surfaces here instead of as a missing-id message. The arguments follow the
      // constructor's parameter order one for one.
      return new ActivityDeviceSettingBinding((ConstraintLayout) rootView, antiSlipSwitch,
          autoLockSwitch, cruiseSwitch, descentSwitch, edgeSwitch, eleLockSwitch, ivBack, llCommon,
          llDrive, llMore, llOta, locationSwitch, lowPowerSwitch, milesSwitch, parkSlopeSwitch,
          postureSwitch, powerPermanentSwitch, powerSwitch, remoteParkSwitch, remoteUnlockSwitch,
          rlAcs, rlAntiSlip, rlAutoClose, rlAutoLock, rlAutoLock1, rlBioLock, rlCruise, rlDescent,
          rlDeviceUpdate, rlEdge, rlEdgeSwitch, rlEleLock, rlEnergyRecovery, rlKeyManage,
          rlLaunchMode, rlLight, rlLocation, rlLowPower, rlMiles, rlParkSlope, rlPasswordLock,
          rlPosture, rlPower, rlPowerPermanent, rlRemotePark, rlRemoteUnlock, rlRestore, rlReverse,
          rlSafe, rlSafeLock, rlSeat, rlShake, rlSpeed, rlSpeedRate, rlTcs, rlTitle, rlTrajectory,
          rlUserData, rlVoice, safeLockSwitch, seatSwitch, switchDisable, tcsSwitch,
          trajectorySwitch, tvAcs, tvAutoClose, tvAutoLock, tvCommand, tvCustom, tvEdge,
          tvInstructions, tvLaunchMode, tvLog, tvOta, tvPowerRecovery, tvReverse, tvShake, tvSpeed,
          tvUnbind, tvUpdate);
    }
    // Reached only through a break. getResourceName turns the numeric id into a name in
    // package:type/entry form, such as com.velvomex.smartbike:id/tv_update, so the error names the
    // view. It throws Resources.NotFoundException if the id has no entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException with the resolved name appended, so the failure points at
    // the missing id rather than at whichever later line would have used the null view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
