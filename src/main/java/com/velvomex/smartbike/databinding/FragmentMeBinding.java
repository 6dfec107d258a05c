/*
 * Collects typed references to twenty-five child views of R.layout.fragment_me, with a
 * ConstraintLayout as root, so callers reach them through final fields. The three-argument inflate
 * builds the tree, attaches it to the parent only on request, and passes its root to bind. The
 * one-argument inflate and direct calls to bind follow the same path. bind looks up every id in a
 * fixed order and creates the holder only when all are present; otherwise it throws for the first
 * missing id. Lookups happen once, when the holder is built, so later changes to the tree are not
 * reflected in the fields.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

public final class FragmentMeBinding implements ViewBinding {
  /**
   * Private root; getRoot returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The public view fields are final and non-null. The constructor sets each one once from what
   * bind found, in the same order as its parameters.
   */
  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivUser;

  @NonNull
  public final ConstraintLayout layoutDevice;

  @NonNull
  public final LinearLayout llDeviceEmpty;

  @NonNull
  public final LinearLayout llLevel;

  @NonNull
  public final LinearLayout llMyData;

  @NonNull
  public final RelativeLayout rlAboutUs;

  @NonNull
  public final RelativeLayout rlContactWechat;

  @NonNull
  public final RelativeLayout rlMyData;

  @NonNull
  public final RelativeLayout rlMyMedal;

  @NonNull
  public final RelativeLayout rlService;

  @NonNull
  public final RelativeLayout rlSmartService;

  @NonNull
  public final RelativeLayout rlTel;

  @NonNull
  public final RelativeLayout rlUseGuide;

  @NonNull
  public final TextView tvDeviceTime;

  @NonNull
  public final TextView tvGoService;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvLevelName;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvOwner;

  @NonNull
  public final TextView tvScan;

  @NonNull
  public final TextView tvServiceDuration;

  @NonNull
  public final TextView tvSmartService;

  /**
   * The parameters follow the same order as the lookups in bind and the argument list at its
   * return. Adding or removing a view means changing all three places together, or the values
   * shift into the wrong fields.
   */
  private FragmentMeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivDevice,
      @NonNull ImageView ivSetting, @NonNull ImageView ivUser,
      @NonNull ConstraintLayout layoutDevice, @NonNull LinearLayout llDeviceEmpty,
      @NonNull LinearLayout llLevel, @NonNull LinearLayout llMyData,
      @NonNull RelativeLayout rlAboutUs, @NonNull RelativeLayout rlContactWechat,
      @NonNull RelativeLayout rlMyData, @NonNull RelativeLayout rlMyMedal,
      @NonNull RelativeLayout rlService, @NonNull RelativeLayout rlSmartService,
      @NonNull RelativeLayout rlTel, @NonNull RelativeLayout rlUseGuide,
      @NonNull TextView tvDeviceTime, @NonNull TextView tvGoService, @NonNull TextView tvLevel,
      @NonNull TextView tvLevelName, @NonNull TextView tvName, @NonNull TextView tvNickname,
      @NonNull TextView tvOwner, @NonNull TextView tvScan, @NonNull TextView tvServiceDuration,
      @NonNull TextView tvSmartService) {
    this.rootView = rootView;
    this.ivDevice = ivDevice;
    this.ivSetting = ivSetting;
    this.ivUser = ivUser;
    this.layoutDevice = layoutDevice;
    this.llDeviceEmpty = llDeviceEmpty;
    this.llLevel = llLevel;
    this.llMyData = llMyData;
    this.rlAboutUs = rlAboutUs;
    this.rlContactWechat = rlContactWechat;
    this.rlMyData = rlMyData;
    this.rlMyMedal = rlMyMedal;
    this.rlService = rlService;
    this.rlSmartService = rlSmartService;
    this.rlTel = rlTel;
    this.rlUseGuide = rlUseGuide;
    this.tvDeviceTime = tvDeviceTime;
    this.tvGoService = tvGoService;
    this.tvLevel = tvLevel;
    this.tvLevelName = tvLevelName;
    this.tvName = tvName;
    this.tvNickname = tvNickname;
    this.tvOwner = tvOwner;
    this.tvScan = tvScan;
    this.tvServiceDuration = tvServiceDuration;
    this.tvSmartService = tvSmartService;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    // Use this when there is no container. It is the same as inflate(inflater, null, false), so
    // the result is detached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. attachToRoot is false so the inflater returns the
    // layout's own root rather than parent.
    View root = inflater.inflate(R.layout.fragment_me, parent, false);
    // When attachToParent is true, parent must not be null; otherwise addView throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first and then breaks on null, so the code after the block always knows
    // which id failed.
    missingId: {
      // With twenty-five lookups, only the first missing id in this order is reported. For
      // example, if both rl_tel and tv_scan are absent, the message names rl_tel.
      id = R.id.iv_device;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_user;
      ImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      // layout_device and ll_device_empty are both required here. A layout that holds only one of
      // them fails bind.
      id = R.id.layout_device;
      ConstraintLayout layoutDevice = ViewBindings.findChildViewById(rootView, id);
      if (layoutDevice == null) {
        break missingId;
      }

      id = R.id.ll_device_empty;
      LinearLayout llDeviceEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceEmpty == null) {
        break missingId;
      }

      id = R.id.ll_level;
      LinearLayout llLevel = ViewBindings.findChildViewById(rootView, id);
      if (llLevel == null) {
        break missingId;
      }

      id = R.id.ll_my_data;
      LinearLayout llMyData = ViewBindings.findChildViewById(rootView, id);
      if (llMyData == null) {
        break missingId;
      }

      id = R.id.rl_about_us;
      RelativeLayout rlAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (rlAboutUs == null) {
        break missingId;
      }

      id = R.id.rl_contact_wechat;
      RelativeLayout rlContactWechat = ViewBindings.findChildViewById(rootView, id);
      if (rlContactWechat == null) {
        break missingId;
      }

      id = R.id.rl_my_data;
      RelativeLayout rlMyData = ViewBindings.findChildViewById(rootView, id);
      if (rlMyData == null) {
        break missingId;
      }

      id = R.id.rl_my_medal;
      RelativeLayout rlMyMedal = ViewBindings.findChildViewById(rootView, id);
      if (rlMyMedal == null) {
        break missingId;
      }

      id = R.id.rl_service;
      RelativeLayout rlService = ViewBindings.findChildViewById(rootView, id);
      if (rlService == null) {
        break missingId;
      }

      id = R.id.rl_smart_service;
      RelativeLayout rlSmartService = ViewBindings.findChildViewById(rootView, id);
      if (rlSmartService == null) {
        break missingId;
      }

      id = R.id.rl_tel;
      RelativeLayout rlTel = ViewBindings.findChildViewById(rootView, id);
      if (rlTel == null) {
        break missingId;
      }

      id = R.id.rl_use_guide;
      RelativeLayout rlUseGuide = ViewBindings.findChildViewById(rootView, id);
      if (rlUseGuide == null) {
        break missingId;
      }

      id = R.id.tv_device_time;
      TextView tvDeviceTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceTime == null) {
        break missingId;
      }

      id = R.id.tv_go_service;
      TextView tvGoService = ViewBindings.findChildViewById(rootView, id);
      if (tvGoService == null) {
        break missingId;
      }

      id = R.id.tv_level;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tv_level_name;
      TextView tvLevelName = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelName == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_owner;
      TextView tvOwner = ViewBindings.findChildViewById(rootView, id);
      if (tvOwner == null) {
        break missingId;
      }

      id = R.id.tv_scan;
      TextView tvScan = ViewBindings.findChildViewById(rootView, id);
      if (tvScan == null) {
        break missingId;
      }

      id = R.id.tv_service_duration;
      TextView tvServiceDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceDuration == null) {
        break missingId;
      }

      id = R.id.tv_smart_service;
      TextView tvSmartService = ViewBindings.findChildViewById(rootView, id);
      if (tvSmartService == null) {
        break missingId;
      }

      // Every one of the twenty-five lookups succeeded to get here. The cast requires the root to
      // be a ConstraintLayout, or ClassCastException is thrown.
      return new FragmentMeBinding((ConstraintLayout) rootView, ivDevice, ivSetting, ivUser,
          layoutDevice, llDeviceEmpty, llLevel, llMyData, rlAboutUs, rlContactWechat, rlMyData,
          rlMyMedal, rlService, rlSmartService, rlTel, rlUseGuide, tvDeviceTime, tvGoService,
          tvLevel, tvLevelName, tvName, tvNickname, tvOwner, tvScan, tvServiceDuration,
          tvSmartService);
    }
    // Reached only by break. getResourceName turns the numeric id into its package:type/entry name
    // for the exception text, such as com.velvomex.smartbike:id/tv_scan.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // filled holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
