/*
 * Holds typed references to the views of the fragment_device layout, so callers read fields
 * instead of calling findViewById themselves. A caller either inflates the layout through one of
 * the two inflate overloads or hands an already inflated root to bind; both routes end in bind.
 * bind looks up each id beneath the root in a fixed order and passes all results to the private
 * constructor. If any lookup comes back null, construction stops and a NullPointerException naming
 * that id's resource is thrown, so a returned binding never holds a null field. The object keeps
 * no other state, and getRoot hands back the root layout for the caller to place on screen.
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
import com.velvomex.smartbike.widget.RoundCornerMapView;

/**
 * Immutable once built: all fields are final and are set only by the private constructor, which
 * only bind calls. The set of bound views is therefore fixed for the life of the object, and a
 * freshly inflated copy of the layout needs a new binding.
 */
public final class FragmentDeviceBinding implements ViewBinding {
  /**
   * The top view of the inflated layout. bind casts the view it was given to ConstraintLayout
   * before storing it, so a root of another class fails in bind and never reaches this field.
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
  public final ImageView ivBluetooth;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final ImageView ivDeviceInfo;

  @NonNull
  public final LottieAnimationView ivFindCar;

  @NonNull
  public final ImageView ivGps;

  @NonNull
  public final ImageView ivHelp;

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
  public final ImageView ivSelect;

  @NonNull
  public final ImageView ivTipClose;

  @NonNull
  public final ImageView ivWarnClose;

  /**
   * layoutBattery is a ConstraintLayout while layoutBattery2 below is a RelativeLayout. Each type
   * mirrors its own layout element, so the two are not interchangeable.
   */
  @NonNull
  public final ConstraintLayout layoutBattery;

  @NonNull
  public final RelativeLayout layoutBattery2;

  @NonNull
  public final ConstraintLayout layoutControl;

  @NonNull
  public final ConstraintLayout layoutDevice;

  @NonNull
  public final ConstraintLayout layoutService;

  @NonNull
  public final ConstraintLayout layoutTop;

  @NonNull
  public final LinearLayout llData;

  @NonNull
  public final LinearLayout llFun;

  /**
   * Declared as RelativeLayout even though the name starts with ll. bind assigns whatever view
   * carries R.id.ll_map to this type, and that assignment throws ClassCastException if the layout
   * declares a different class. Changing the element's class means changing this field, the
   * constructor parameter and the local in bind together.
   */
  @NonNull
  public final RelativeLayout llMap;

  @NonNull
  public final LinearLayout llRecover;

  @NonNull
  public final LinearLayout llTrajectory;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final LottieAnimationView lottieLock;

  /**
   * Bound from R.id.map as RoundCornerMapView, while mapView below is a separate plain View bound
   * from R.id.map_view. These are two distinct lookups and two distinct views.
   */
  @NonNull
  public final RoundCornerMapView map;

  @NonNull
  public final View mapView;

  /**
   * Bound as SeekBar, so the SeekBar progress API is reachable directly; progressBattery2 is a
   * second, separate SeekBar with its own id.
   */
  @NonNull
  public final SeekBar progressBattery;

  @NonNull
  public final SeekBar progressBattery2;

  /**
   * Typed only as View, so only the base View API is available through it without a cast.
   */
  @NonNull
  public final View redPoint;

  /**
   * The SmartRefreshLayout from the layout. customRefreshHeader is bound as a separate
   * LinearLayout, and nothing in this class attaches one to the other.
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
  public final RelativeLayout rlEmpty;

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

  /**
   * Like rlServiceLoaction and rlSmartService, this rl-prefixed field is a LinearLayout. The
   * prefix does not reflect the type, which must match the layout element for bind to succeed.
   */
  @NonNull
  public final LinearLayout rlReportIssue;

  @NonNull
  public final RelativeLayout rlScreen;

  @NonNull
  public final LinearLayout rlServiceLoaction;

  @NonNull
  public final LinearLayout rlSmartService;

  @NonNull
  public final RelativeLayout rlSmartWarning;

  @NonNull
  public final RelativeLayout rlUserManage;

  /**
   * Any of the other bound views may lie inside or outside this ScrollView. The lookups in bind do
   * not depend on nesting.
   */
  @NonNull
  public final ScrollView scrollview;

  /**
   * Bound as PowerSlideButton. The lookup's generic result is narrowed to this type on assignment
   * in bind.
   */
  @NonNull
  public final PowerSlideButton slideButton;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvBattery2;

  @NonNull
  public final TextView tvEndurance;

  @NonNull
  public final TextView tvEndurance2;

  @NonNull
  public final TextView tvKm;

  @NonNull
  public final TextView tvKm1;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvLock;

  @NonNull
  public final TextView tvMilesText;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPercent;

  @NonNull
  public final TextView tvPercent2;

  @NonNull
  public final TextView tvRecent;

  @NonNull
  public final TextView tvRecentMile;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvService;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvTodayMiles;

  @NonNull
  public final TextView tvTotalMiles;

  @NonNull
  public final TextView tvUserNum;

  @NonNull
  public final TextView tvV;

  @NonNull
  public final TextView tvWarnButton;

  @NonNull
  public final TextView tvWarnText;

  /**
   * Stores each argument in the field of the same name and does nothing else: no null checks, no
   * copying and no listeners. It is private, so bind is the only way in, and bind guarantees every
   * argument is non-null. The parameter order must match the argument order in bind's final call.
   * Many neighbouring parameters share a type, in long runs of TextView, RelativeLayout or
   * ImageView, so swapping two of them would still compile and silently bind the wrong view to a
   * field.
   */
  private FragmentDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull LottieAnimationView bgState,
      @NonNull LinearLayout customRefreshHeader, @NonNull TextView deviceTime, @NonNull ImageView iv4g,
      @NonNull ImageView ivBluetooth, @NonNull ImageView ivDevice, @NonNull ImageView ivDeviceInfo,
      @NonNull LottieAnimationView ivFindCar, @NonNull ImageView ivGps, @NonNull ImageView ivHelp,
      @NonNull ImageView ivLock, @NonNull ImageView ivLockLoading, @NonNull LottieAnimationView ivMessage,
      @NonNull ImageView ivName, @NonNull LottieAnimationView ivOpenSit,
      @NonNull LottieAnimationView ivOpenTrunk, @NonNull ImageView ivSelect, @NonNull ImageView ivTipClose,
      @NonNull ImageView ivWarnClose, @NonNull ConstraintLayout layoutBattery,
      @NonNull RelativeLayout layoutBattery2, @NonNull ConstraintLayout layoutControl,
      @NonNull ConstraintLayout layoutDevice, @NonNull ConstraintLayout layoutService,
      @NonNull ConstraintLayout layoutTop, @NonNull LinearLayout llData, @NonNull LinearLayout llFun,
      @NonNull RelativeLayout llMap, @NonNull LinearLayout llRecover, @NonNull LinearLayout llTrajectory,
      @NonNull LottieAnimationView lottie, @NonNull LottieAnimationView lottieLock,
      @NonNull RoundCornerMapView map, @NonNull View mapView, @NonNull SeekBar progressBattery,
      @NonNull SeekBar progressBattery2, @NonNull View redPoint, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RelativeLayout rlAddGps, @NonNull RelativeLayout rlDeviceOn,
      @NonNull RelativeLayout rlDeviceSetting, @NonNull RelativeLayout rlEmpty,
      @NonNull RelativeLayout rlFindDevice, @NonNull RelativeLayout rlHelp,
      @NonNull RelativeLayout rlInductionUnlock, @NonNull RelativeLayout rlLock,
      @NonNull RelativeLayout rlOpenSit, @NonNull RelativeLayout rlOpenTrunk,
      @NonNull LinearLayout rlReportIssue, @NonNull RelativeLayout rlScreen,
      @NonNull LinearLayout rlServiceLoaction, @NonNull LinearLayout rlSmartService,
      @NonNull RelativeLayout rlSmartWarning, @NonNull RelativeLayout rlUserManage,
      @NonNull ScrollView scrollview, @NonNull PowerSlideButton slideButton, @NonNull TextView tvBattery,
      @NonNull TextView tvBattery2, @NonNull TextView tvEndurance, @NonNull TextView tvEndurance2,
      @NonNull TextView tvKm, @NonNull TextView tvKm1, @NonNull TextView tvLeft,
      @NonNull TextView tvLocation, @NonNull TextView tvLock, @NonNull TextView tvMilesText,
      @NonNull TextView tvName, @NonNull TextView tvPercent, @NonNull TextView tvPercent2,
      @NonNull TextView tvRecent, @NonNull TextView tvRecentMile, @NonNull TextView tvRight,
      @NonNull TextView tvService, @NonNull TextView tvState, @NonNull TextView tvTodayMiles,
      @NonNull TextView tvTotalMiles, @NonNull TextView tvUserNum, @NonNull TextView tvV,
      @NonNull TextView tvWarnButton, @NonNull TextView tvWarnText) {
    // Assignment order carries no meaning here. Because the fields are final, each must be
    // assigned exactly once in this constructor or the class does not compile.
    this.rootView = rootView;
    this.bgState = bgState;
    this.customRefreshHeader = customRefreshHeader;
    this.deviceTime = deviceTime;
    this.iv4g = iv4g;
    this.ivBluetooth = ivBluetooth;
    this.ivDevice = ivDevice;
    this.ivDeviceInfo = ivDeviceInfo;
    this.ivFindCar = ivFindCar;
    this.ivGps = ivGps;
    this.ivHelp = ivHelp;
    this.ivLock = ivLock;
    this.ivLockLoading = ivLockLoading;
    this.ivMessage = ivMessage;
    this.ivName = ivName;
    this.ivOpenSit = ivOpenSit;
    this.ivOpenTrunk = ivOpenTrunk;
    this.ivSelect = ivSelect;
    this.ivTipClose = ivTipClose;
    this.ivWarnClose = ivWarnClose;
    this.layoutBattery = layoutBattery;
    this.layoutBattery2 = layoutBattery2;
    this.layoutControl = layoutControl;
    this.layoutDevice = layoutDevice;
    this.layoutService = layoutService;
    this.layoutTop = layoutTop;
    this.llData = llData;
    this.llFun = llFun;
    this.llMap = llMap;
    this.llRecover = llRecover;
    this.llTrajectory = llTrajectory;
    this.lottie = lottie;
    this.lottieLock = lottieLock;
    this.map = map;
    this.mapView = mapView;
    this.progressBattery = progressBattery;
    this.progressBattery2 = progressBattery2;
    this.redPoint = redPoint;
    this.refreshLayout = refreshLayout;
    this.rlAddGps = rlAddGps;
    this.rlDeviceOn = rlDeviceOn;
    this.rlDeviceSetting = rlDeviceSetting;
    this.rlEmpty = rlEmpty;
    this.rlFindDevice = rlFindDevice;
    this.rlHelp = rlHelp;
    this.rlInductionUnlock = rlInductionUnlock;
    this.rlLock = rlLock;
    this.rlOpenSit = rlOpenSit;
    this.rlOpenTrunk = rlOpenTrunk;
    this.rlReportIssue = rlReportIssue;
    this.rlScreen = rlScreen;
    this.rlServiceLoaction = rlServiceLoaction;
    this.rlSmartService = rlSmartService;
    this.rlSmartWarning = rlSmartWarning;
    this.rlUserManage = rlUserManage;
    this.scrollview = scrollview;
    this.slideButton = slideButton;
    this.tvBattery = tvBattery;
    this.tvBattery2 = tvBattery2;
    this.tvEndurance = tvEndurance;
    this.tvEndurance2 = tvEndurance2;
    this.tvKm = tvKm;
    this.tvKm1 = tvKm1;
    this.tvLeft = tvLeft;
    this.tvLocation = tvLocation;
    this.tvLock = tvLock;
    this.tvMilesText = tvMilesText;
    this.tvName = tvName;
    this.tvPercent = tvPercent;
    this.tvPercent2 = tvPercent2;
    this.tvRecent = tvRecent;
    this.tvRecentMile = tvRecentMile;
    this.tvRight = tvRight;
    this.tvService = tvService;
    this.tvState = tvState;
    this.tvTodayMiles = tvTodayMiles;
    this.tvTotalMiles = tvTotalMiles;
    this.tvUserNum = tvUserNum;
    this.tvV = tvV;
    this.tvWarnButton = tvWarnButton;
    this.tvWarnText = tvWarnText;
  }

  /**
   * Satisfies ViewBinding by returning the stored root, narrowed to ConstraintLayout so callers
   * need no cast. It is the same object that was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attachment. With no parent, the inflater does not
   * turn the XML root's layout_ attributes into layout params, and the caller must add the
   * returned root to a hierarchy itself.
   */
  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates R.layout.fragment_device and binds it. The parent is used to build layout params even
   * when attachToParent is false. When attachToParent is true, the parent must be non-null,
   * because addView is then called on it directly.
   */
  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater so that it returns the layout's own root. With true,
    // LayoutInflater returns the parent instead, and bind would then be handed the wrong view.
    View root = inflater.inflate(R.layout.fragment_device, parent, false);
    // Attachment is done by hand after inflation. This keeps root pointing at the layout root
    // while still adding it to parent when asked.
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups and null checks happen in bind, so a layout missing any required id fails at
    // this call with the exception bind throws.
    return bind(root);
  }

  /**
   * Builds a binding from a root already inflated from fragment_device. Each id is looked up with
   * ViewBindings.findChildViewById, which searches the descendants of rootView at any depth and
   * returns a generic type, so the result is assigned straight to the declared class. Every view
   * is required: the first null ends the search and throws, and the views after it are never
   * looked up. rootView itself must be a ConstraintLayout, because the final call casts it.
   */
  @NonNull
  public static FragmentDeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup jump out with break missingId to the single error
    // path below, instead of repeating the throw after every lookup. Only a run in which every
    // lookup returns non-null reaches the return at the end of the block.
    missingId: {
      // id is overwritten before each lookup, so when a break happens it still holds the id that
      // just failed. The code after the block relies on this to name the missing view.
      id = R.id.bg_state;
      // A null result means no view with this id exists under rootView. The returned view is cast
      // to the local's type on assignment, so a view of another class here throws
      // ClassCastException instead of yielding null.
      LottieAnimationView bgState = ViewBindings.findChildViewById(rootView, id);
      if (bgState == null) {
        break missingId;
      }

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

      id = R.id.iv_device_info;
      ImageView ivDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceInfo == null) {
        break missingId;
      }

      id = R.id.iv_find_car;
      LottieAnimationView ivFindCar = ViewBindings.findChildViewById(rootView, id);
      if (ivFindCar == null) {
        break missingId;
      }

      // Worked case: suppose the layout lacks iv_gps but holds all the earlier ids. The eight
      // lookups from bg_state to iv_find_car succeed, id becomes R.id.iv_gps, this lookup returns
      // null, and the break leaves id at that value. The exception then names the iv_gps entry,
      // and iv_help onward are never searched.
      id = R.id.iv_gps;
      ImageView ivGps = ViewBindings.findChildViewById(rootView, id);
      if (ivGps == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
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

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.iv_tip_close;
      ImageView ivTipClose = ViewBindings.findChildViewById(rootView, id);
      if (ivTipClose == null) {
        break missingId;
      }

      id = R.id.iv_warn_close;
      ImageView ivWarnClose = ViewBindings.findChildViewById(rootView, id);
      if (ivWarnClose == null) {
        break missingId;
      }

      id = R.id.layout_battery;
      ConstraintLayout layoutBattery = ViewBindings.findChildViewById(rootView, id);
      if (layoutBattery == null) {
        break missingId;
      }

      // Looked up as RelativeLayout, unlike layout_battery just above. Changing either element's
      // class in the layout must be mirrored here and in the field.
      id = R.id.layout_battery2;
      RelativeLayout layoutBattery2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBattery2 == null) {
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

      id = R.id.layout_service;
      ConstraintLayout layoutService = ViewBindings.findChildViewById(rootView, id);
      if (layoutService == null) {
        break missingId;
      }

      id = R.id.layout_top;
      ConstraintLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.ll_data;
      LinearLayout llData = ViewBindings.findChildViewById(rootView, id);
      if (llData == null) {
        break missingId;
      }

      id = R.id.ll_fun;
      LinearLayout llFun = ViewBindings.findChildViewById(rootView, id);
      if (llFun == null) {
        break missingId;
      }

      id = R.id.ll_map;
      RelativeLayout llMap = ViewBindings.findChildViewById(rootView, id);
      if (llMap == null) {
        break missingId;
      }

      id = R.id.ll_recover;
      LinearLayout llRecover = ViewBindings.findChildViewById(rootView, id);
      if (llRecover == null) {
        break missingId;
      }

      id = R.id.ll_trajectory;
      LinearLayout llTrajectory = ViewBindings.findChildViewById(rootView, id);
      if (llTrajectory == null) {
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

      // map and map_view are separate ids: the first must resolve to a RoundCornerMapView, the
      // second may be any View, and both must be present.
      id = R.id.map;
      RoundCornerMapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.map_view;
      View mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.progress_battery;
      SeekBar progressBattery = ViewBindings.findChildViewById(rootView, id);
      if (progressBattery == null) {
        break missingId;
      }

      id = R.id.progress_battery2;
      SeekBar progressBattery2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBattery2 == null) {
        break missingId;
      }

      id = R.id.red_point;
      View redPoint = ViewBindings.findChildViewById(rootView, id);
      if (redPoint == null) {
        break missingId;
      }

      // The search covers the whole subtree below rootView. Views nested inside this refresh
      // layout or inside other containers are found the same way as direct children.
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

      id = R.id.rl_empty;
      RelativeLayout rlEmpty = ViewBindings.findChildViewById(rootView, id);
      if (rlEmpty == null) {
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

      // rl_report_issue is read as a LinearLayout. Because the generic lookup casts on assignment,
      // this type has to stay in step with the layout element.
      id = R.id.rl_report_issue;
      LinearLayout rlReportIssue = ViewBindings.findChildViewById(rootView, id);
      if (rlReportIssue == null) {
        break missingId;
      }

      id = R.id.rl_screen;
      RelativeLayout rlScreen = ViewBindings.findChildViewById(rootView, id);
      if (rlScreen == null) {
        break missingId;
      }

      id = R.id.rl_service_loaction;
      LinearLayout rlServiceLoaction = ViewBindings.findChildViewById(rootView, id);
      if (rlServiceLoaction == null) {
        break missingId;
      }

      id = R.id.rl_smart_service;
      LinearLayout rlSmartService = ViewBindings.findChildViewById(rootView, id);
      if (rlSmartService == null) {
        break missingId;
      }

      id = R.id.rl_smart_warning;
      RelativeLayout rlSmartWarning = ViewBindings.findChildViewById(rootView, id);
      if (rlSmartWarning == null) {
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

      id = R.id.tv_battery2;
      TextView tvBattery2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBattery2 == null) {
        break missingId;
      }

      id = R.id.tv_endurance;
      TextView tvEndurance = ViewBindings.findChildViewById(rootView, id);
      if (tvEndurance == null) {
        break missingId;
      }

      id = R.id.tv_endurance2;
      TextView tvEndurance2 = ViewBindings.findChildViewById(rootView, id);
      if (tvEndurance2 == null) {
        break missingId;
      }

      id = R.id.tv_km;
      TextView tvKm = ViewBindings.findChildViewById(rootView, id);
      if (tvKm == null) {
        break missingId;
      }

      id = R.id.tv_km1;
      TextView tvKm1 = ViewBindings.findChildViewById(rootView, id);
      if (tvKm1 == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_lock;
      TextView tvLock = ViewBindings.findChildViewById(rootView, id);
      if (tvLock == null) {
        break missingId;
      }

      id = R.id.tv_miles_text;
      TextView tvMilesText = ViewBindings.findChildViewById(rootView, id);
      if (tvMilesText == null) {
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

      id = R.id.tv_percent2;
      TextView tvPercent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent2 == null) {
        break missingId;
      }

      id = R.id.tv_recent;
      TextView tvRecent = ViewBindings.findChildViewById(rootView, id);
      if (tvRecent == null) {
        break missingId;
      }

      id = R.id.tv_recent_mile;
      TextView tvRecentMile = ViewBindings.findChildViewById(rootView, id);
      if (tvRecentMile == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_service;
      TextView tvService = ViewBindings.findChildViewById(rootView, id);
      if (tvService == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tv_today_miles;
      TextView tvTodayMiles = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayMiles == null) {
        break missingId;
      }

      id = R.id.tv_total_miles;
      TextView tvTotalMiles = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalMiles == null) {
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

      id = R.id.tv_warn_button;
      TextView tvWarnButton = ViewBindings.findChildViewById(rootView, id);
      if (tvWarnButton == null) {
        break missingId;
      }

      // This is the last check. Reaching the statement after it means every lookup above returned
      // a view.
      id = R.id.tv_warn_text;
      TextView tvWarnText = ViewBindings.findChildViewById(rootView, id);
      if (tvWarnText == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is where a root of another class fails. That happens only
      // after all child lookups have succeeded, and it throws ClassCastException rather than the
      // missing-view exception. Arguments are listed in the constructor's parameter order.
      return new FragmentDeviceBinding((ConstraintLayout) rootView, bgState, customRefreshHeader,
          deviceTime, iv4g, ivBluetooth, ivDevice, ivDeviceInfo, ivFindCar, ivGps, ivHelp,
          ivLock, ivLockLoading, ivMessage, ivName, ivOpenSit, ivOpenTrunk, ivSelect, ivTipClose,
          ivWarnClose, layoutBattery, layoutBattery2, layoutControl, layoutDevice, layoutService,
          layoutTop, llData, llFun, llMap, llRecover, llTrajectory, lottie, lottieLock, map,
          mapView, progressBattery, progressBattery2, redPoint, refreshLayout, rlAddGps,
          rlDeviceOn, rlDeviceSetting, rlEmpty, rlFindDevice, rlHelp, rlInductionUnlock, rlLock,
          rlOpenSit, rlOpenTrunk, rlReportIssue, rlScreen, rlServiceLoaction, rlSmartService,
          rlSmartWarning, rlUserManage, scrollview, slideButton, tvBattery, tvBattery2, tvEndurance,
          tvEndurance2, tvKm, tvKm1, tvLeft, tvLocation, tvLock, tvMilesText, tvName, tvPercent,
          tvPercent2, tvRecent, tvRecentMile, tvRight, tvService, tvState, tvTodayMiles,
          tvTotalMiles, tvUserNum, tvV, tvWarnButton, tvWarnText);
    }
    // getResourceName turns the numeric id kept from the failed lookup into its full resource
    // name, of the form package:id/entry. The message therefore names the layout id rather than a
    // raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The same NullPointerException type is thrown for any missing view, whether the caller came
    // through inflate or bind directly. bind offers no partial result, so a caller that must
    // tolerate a missing view has to catch this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
