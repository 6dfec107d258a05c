/*
 * Binds the views of the activity_experience layout to typed final fields, so callers can reach
 * them without their own lookups. Callers either inflate the layout through one of the two inflate
 * methods, both of which end in bind, or pass an already inflated view straight to bind. bind
 * looks up each id below the root in a fixed order and builds the object only when all of them are
 * present. The first absent id ends the search and is reported in a NullPointerException. Because
 * the constructor is private, every instance holds a non-null view in each field, and getRoot
 * returns the same root view that bind received.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velvomex.smartbike.R;
import com.velvomex.smartbike.widget.PowerSlideButton;

public final class ActivityExperienceBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires; it is
   * the view given to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView bgState;

  @NonNull
  public final LinearLayout customRefreshHeader;

  @NonNull
  public final TextView deviceTime;

  @NonNull
  public final ImageView iv4g;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBluetooth;

  @NonNull
  public final ImageView ivDevice;

  /**
   * Several iv-prefixed fields, this one included, are typed LottieAnimationView rather than plain
   * ImageView, matching the cast done at their lookup in bind.
   */
  @NonNull
  public final LottieAnimationView ivFindCar;

  @NonNull
  public final ImageView ivGps;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivLockLoading;

  @NonNull
  public final LottieAnimationView ivMessage;

  @NonNull
  public final ImageView ivName;

  @NonNull
  public final LottieAnimationView ivOpenSit;

  @NonNull
  public final LottieAnimationView ivOpenTrunk;

  @NonNull
  public final ImageView ivTipClose;

  @NonNull
  public final ConstraintLayout layoutBattery;

  @NonNull
  public final ConstraintLayout layoutControl;

  @NonNull
  public final ConstraintLayout layoutDevice;

  @NonNull
  public final ConstraintLayout layoutTop;

  @NonNull
  public final LinearLayout llFun;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final LottieAnimationView lottieLock;

  @NonNull
  public final SeekBar progressBattery;

  /**
   * Typed as plain View, so only View methods apply to it, and bind accepts a view of any class
   * under red_point.
   */
  @NonNull
  public final View redPoint;

  /**
   * SmartRefreshLayout comes from an outside library; its lookup casts to that class, so the view
   * under refreshLayout must be that class or a subclass of it.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlAddGps;

  @NonNull
  public final RelativeLayout rlDeviceOn;

  @NonNull
  public final RelativeLayout rlDeviceSetting;

  @NonNull
  public final RelativeLayout rlFindDevice;

  @NonNull
  public final RelativeLayout rlHelp;

  @NonNull
  public final RelativeLayout rlInductionUnlock;

  @NonNull
  public final RelativeLayout rlLock;

  @NonNull
  public final RelativeLayout rlOpenSit;

  @NonNull
  public final RelativeLayout rlOpenTrunk;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlUserManage;

  @NonNull
  public final ScrollView scrollview;

  /**
   * PowerSlideButton is a widget class of this app, and the same cast rule holds for its lookup
   * under slide_button.
   */
  @NonNull
  public final PowerSlideButton slideButton;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvLock;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPercent;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvUserNum;

  @NonNull
  public final TextView tvV;

  /**
   * Private, so instances come only from bind. The parameters are positional and many share a
   * type, so swapping two TextView arguments in the call inside bind would compile yet wire the
   * wrong views; keep that call in the same order as this list.
   */
  private ActivityExperienceBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView bgState, @NonNull LinearLayout customRefreshHeader,
      @NonNull TextView deviceTime, @NonNull ImageView iv4g, @NonNull ImageView ivBack,
      @NonNull ImageView ivBluetooth, @NonNull ImageView ivDevice,
      @NonNull LottieAnimationView ivFindCar, @NonNull ImageView ivGps, @NonNull ImageView ivLock,
      @NonNull ImageView ivLockLoading, @NonNull LottieAnimationView ivMessage,
      @NonNull ImageView ivName, @NonNull LottieAnimationView ivOpenSit,
      @NonNull LottieAnimationView ivOpenTrunk, @NonNull ImageView ivTipClose,
      @NonNull ConstraintLayout layoutBattery, @NonNull ConstraintLayout layoutControl,
      @NonNull ConstraintLayout layoutDevice, @NonNull ConstraintLayout layoutTop,
      @NonNull LinearLayout llFun, @NonNull LottieAnimationView lottie,
      @NonNull LottieAnimationView lottieLock, @NonNull SeekBar progressBattery,
      @NonNull View redPoint, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RelativeLayout rlAddGps, @NonNull RelativeLayout rlDeviceOn,
      @NonNull RelativeLayout rlDeviceSetting, @NonNull RelativeLayout rlFindDevice,
      @NonNull RelativeLayout rlHelp, @NonNull RelativeLayout rlInductionUnlock,
      @NonNull RelativeLayout rlLock, @NonNull RelativeLayout rlOpenSit,
      @NonNull RelativeLayout rlOpenTrunk, @NonNull RelativeLayout rlTitle,
      @NonNull RelativeLayout rlUserManage, @NonNull ScrollView scrollview,
      @NonNull PowerSlideButton slideButton, @NonNull TextView tvBattery, @NonNull TextView tvLock,
      @NonNull TextView tvName, @NonNull TextView tvPercent, @NonNull TextView tvState,
      @NonNull TextView tvUserNum, @NonNull TextView tvV) {
    this.rootView = rootView;
    this.bgState = bgState;
    this.customRefreshHeader = customRefreshHeader;
    this.deviceTime = deviceTime;
    this.iv4g = iv4g;
    this.ivBack = ivBack;
    this.ivBluetooth = ivBluetooth;
    this.ivDevice = ivDevice;
    this.ivFindCar = ivFindCar;
    this.ivGps = ivGps;
    this.ivLock = ivLock;
    this.ivLockLoading = ivLockLoading;
    this.ivMessage = ivMessage;
    this.ivName = ivName;
    this.ivOpenSit = ivOpenSit;
    this.ivOpenTrunk = ivOpenTrunk;
    this.ivTipClose = ivTipClose;
    this.layoutBattery = layoutBattery;
    this.layoutControl = layoutControl;
    this.layoutDevice = layoutDevice;
    this.layoutTop = layoutTop;
    this.llFun = llFun;
    this.lottie = lottie;
    this.lottieLock = lottieLock;
    this.progressBattery = progressBattery;
    this.redPoint = redPoint;
    this.refreshLayout = refreshLayout;
    this.rlAddGps = rlAddGps;
    this.rlDeviceOn = rlDeviceOn;
    this.rlDeviceSetting = rlDeviceSetting;
    this.rlFindDevice = rlFindDevice;
    this.rlHelp = rlHelp;
    this.rlInductionUnlock = rlInductionUnlock;
    this.rlLock = rlLock;
    this.rlOpenSit = rlOpenSit;
    this.rlOpenTrunk = rlOpenTrunk;
    this.rlTitle = rlTitle;
    this.rlUserManage = rlUserManage;
    this.scrollview = scrollview;
    this.slideButton = slideButton;
    this.tvBattery = tvBattery;
    this.tvLock = tvLock;
    this.tvName = tvName;
    this.tvPercent = tvPercent;
    this.tvState = tvState;
    this.tvUserNum = tvUserNum;
    this.tvV = tvV;
  }

  /**
   * Returns the view bind received, not a new one; after inflate(inflater, parent, true) it is
   * already a child of parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExperienceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no parent to build layout params for the root, so the
    // root's layout_width and layout_height attributes are not applied at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExperienceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because with true, LayoutInflater returns the parent
    // instead of the inflated view, and bind would then search the wrong tree. A non-null parent
    // still lets the inflater build matching layout params for the root.
    View root = inflater.inflate(R.layout.activity_experience, parent, false);
    // Attaching by hand after inflation keeps root pointing at the inflated view. When
    // attachToParent is true, parent must be non-null, or the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the same checks as a direct bind call, so a layout lacking any required id fails here,
    // after the root may already have been added to parent.
    return bind(root);
  }

  /**
   * Each lookup goes through ViewBindings.findChildViewById, which searches the children of
   * rootView and their descendants but not rootView itself, and returns null when the id is
   * absent. The generic result is cast to the variable's declared type, so a view of the wrong
   * class throws ClassCastException instead of being reported as missing. If rootView is not a
   * ViewGroup, the very first lookup returns null and bg_state is reported.
   */
  @NonNull
  public static ActivityExperienceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Setting id before the lookup, not after the null check, is what makes each break report
      // the view just searched for; reorder these and the message would name the previous id.
      // Lookups run in this fixed order, so if both iv_gps and tv_v are absent, only iv_gps is
      // reported.
      id = R.id.bg_state;
      LottieAnimationView bgState = ViewBindings.findChildViewById(rootView, id);
      if (bgState == null) {
        break missingId;
      }

      // Ids keep the layout's spelling: camel case here and for refreshLayout, snake case
      // elsewhere. Field names are camel case either way, so tv_v becomes tvV and iv_4g becomes
      // iv4g.
      id = R.id.customRefreshHeader;
      LinearLayout customRefreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (customRefreshHeader == null) {
        break missingId;
      }

      id = R.id.device_time;
      TextView deviceTime = ViewBindings.findChildViewById(rootView, id);
      if (deviceTime == null) {
        break missingId;
      }

      id = R.id.iv_4g;
      ImageView iv4g = ViewBindings.findChildViewById(rootView, id);
      if (iv4g == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bluetooth;
      ImageView ivBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (ivBluetooth == null) {
        break missingId;
      }

      id = R.id.iv_device;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.iv_find_car;
      LottieAnimationView ivFindCar = ViewBindings.findChildViewById(rootView, id);
      if (ivFindCar == null) {
        break missingId;
      }

      id = R.id.iv_gps;
      ImageView ivGps = ViewBindings.findChildViewById(rootView, id);
      if (ivGps == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.iv_lock_loading;
      ImageView ivLockLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLockLoading == null) {
        break missingId;
      }

      id = R.id.iv_message;
      LottieAnimationView ivMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivMessage == null) {
        break missingId;
      }

      id = R.id.iv_name;
      ImageView ivName = ViewBindings.findChildViewById(rootView, id);
      if (ivName == null) {
        break missingId;
      }

      id = R.id.iv_open_sit;
      LottieAnimationView ivOpenSit = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenSit == null) {
        break missingId;
      }

      id = R.id.iv_open_trunk;
      LottieAnimationView ivOpenTrunk = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenTrunk == null) {
        break missingId;
      }

      id = R.id.iv_tip_close;
      ImageView ivTipClose = ViewBindings.findChildViewById(rootView, id);
      if (ivTipClose == null) {
        break missingId;
      }

      id = R.id.layout_battery;
      ConstraintLayout layoutBattery = ViewBindings.findChildViewById(rootView, id);
      if (layoutBattery == null) {
        break missingId;
      }

      id = R.id.layout_control;
      ConstraintLayout layoutControl = ViewBindings.findChildViewById(rootView, id);
      if (layoutControl == null) {
        break missingId;
      }

      id = R.id.layout_device;
      ConstraintLayout layoutDevice = ViewBindings.findChildViewById(rootView, id);
      if (layoutDevice == null) {
        break missingId;
      }

      id = R.id.layout_top;
      ConstraintLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.ll_fun;
      LinearLayout llFun = ViewBindings.findChildViewById(rootView, id);
      if (llFun == null) {
        break missingId;
      }

      id = R.id.lottie;
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      id = R.id.lottie_lock;
      LottieAnimationView lottieLock = ViewBindings.findChildViewById(rootView, id);
      if (lottieLock == null) {
        break missingId;
      }

      id = R.id.progress_battery;
      SeekBar progressBattery = ViewBindings.findChildViewById(rootView, id);
      if (progressBattery == null) {
        break missingId;
      }

      id = R.id.red_point;
      View redPoint = ViewBindings.findChildViewById(rootView, id);
      if (redPoint == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rl_add_gps;
      RelativeLayout rlAddGps = ViewBindings.findChildViewById(rootView, id);
      if (rlAddGps == null) {
        break missingId;
      }

      id = R.id.rl_device_on;
      RelativeLayout rlDeviceOn = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceOn == null) {
        break missingId;
      }

      id = R.id.rl_device_setting;
      RelativeLayout rlDeviceSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceSetting == null) {
        break missingId;
      }

      id = R.id.rl_find_device;
      RelativeLayout rlFindDevice = ViewBindings.findChildViewById(rootView, id);
      if (rlFindDevice == null) {
        break missingId;
      }

      id = R.id.rl_help;
      RelativeLayout rlHelp = ViewBindings.findChildViewById(rootView, id);
      if (rlHelp == null) {
        break missingId;
      }

      id = R.id.rl_induction_unlock;
      RelativeLayout rlInductionUnlock = ViewBindings.findChildViewById(rootView, id);
      if (rlInductionUnlock == null) {
        break missingId;
      }

      id = R.id.rl_lock;
      RelativeLayout rlLock = ViewBindings.findChildViewById(rootView, id);
      if (rlLock == null) {
        break missingId;
      }

      id = R.id.rl_open_sit;
      RelativeLayout rlOpenSit = ViewBindings.findChildViewById(rootView, id);
      if (rlOpenSit == null) {
        break missingId;
      }

      id = R.id.rl_open_trunk;
      RelativeLayout rlOpenTrunk = ViewBindings.findChildViewById(rootView, id);
      if (rlOpenTrunk == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rl_user_manage;
      RelativeLayout rlUserManage = ViewBindings.findChildViewById(rootView, id);
      if (rlUserManage == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.slide_button;
      PowerSlideButton slideButton = ViewBindings.findChildViewById(rootView, id);
      if (slideButton == null) {
        break missingId;
      }

      id = R.id.tv_battery;
      TextView tvBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvBattery == null) {
        break missingId;
      }

      id = R.id.tv_lock;
      TextView tvLock = ViewBindings.findChildViewById(rootView, id);
      if (tvLock == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_percent;
      TextView tvPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tv_user_num;
      TextView tvUserNum = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNum == null) {
        break missingId;
      }

      id = R.id.tv_v;
      TextView tvV = ViewBindings.findChildViewById(rootView, id);
      if (tvV == null) {
        break missingId;
      }

      // Reached only when every lookup found a view. rootView is not checked as a ConstraintLayout
      // until this cast, so a root of another class passes all lookups and then throws
      // ClassCastException rather than the missing-view error.
      return new ActivityExperienceBinding((ConstraintLayout) rootView, bgState,
          customRefreshHeader, deviceTime, iv4g, ivBack, ivBluetooth, ivDevice, ivFindCar, ivGps,
          ivLock, ivLockLoading, ivMessage, ivName, ivOpenSit, ivOpenTrunk, ivTipClose,
          layoutBattery, layoutControl, layoutDevice, layoutTop, llFun, lottie, lottieLock,
          progressBattery, redPoint, refreshLayout, rlAddGps, rlDeviceOn, rlDeviceSetting,
          rlFindDevice, rlHelp, rlInductionUnlock, rlLock, rlOpenSit, rlOpenTrunk, rlTitle,
          rlUserManage, scrollview, slideButton, tvBattery, tvLock, tvName, tvPercent, tvState,
          tvUserNum, tvV);
    }
    // getResourceName returns the full package:type/entry form. For example, a missing tv_v is
    // reported as com.velvomex.smartbike:id/tv_v, provided R belongs to that package.
    String missingId = rootView.getResources().getResourceName(id);
    // Only reached through a break, so id always holds one of the R.id values above and
    // getResourceName can resolve it. No binding object is returned in this case; the caller gets
    // the exception with the entry's full name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
