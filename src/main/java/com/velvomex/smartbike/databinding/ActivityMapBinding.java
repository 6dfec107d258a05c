/*
 * Holds direct references to the thirteen required views of the activity_map layout so that
 * callers reach them without repeated lookups. Both inflate overloads turn the layout resource
 * into a view tree and pass it to bind. bind resolves every child view by id in a fixed order. It
 * either returns a fully populated binding or throws an exception naming the first view it could
 * not find. Every field is final and set once by the private constructor, so a binding object
 * exists only when all views were found.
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

/**
 * Binding for activity_map.
 */
public final class ActivityMapBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so callers receive it typed as the layout's
   * top-level ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iv4g;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBluetooth;

  @NonNull
  public final ImageView ivGps;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ImageView ivNavigation;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivWarnClose;

  /**
   * The AMap MapView is only stored here; this class makes no lifecycle calls on it, so the owning
   * screen must forward those itself.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final RelativeLayout rlSmartWarning;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvFind;

  @NonNull
  public final TextView tvWarnButton;

  /**
   * Private so that the only way to build a binding is bind, which guarantees that no argument is
   * null.
   */
  private ActivityMapBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iv4g,
      @NonNull ImageView ivBack, @NonNull ImageView ivBluetooth, @NonNull ImageView ivGps,
      @NonNull ImageView ivLocation, @NonNull ImageView ivNavigation, @NonNull ImageView ivSetting,
      @NonNull ImageView ivWarnClose, @NonNull MapView map, @NonNull RelativeLayout rlSmartWarning,
      @NonNull TextView tvAddress, @NonNull TextView tvFind, @NonNull TextView tvWarnButton) {
    this.rootView = rootView;
    this.iv4g = iv4g;
    this.ivBack = ivBack;
    this.ivBluetooth = ivBluetooth;
    this.ivGps = ivGps;
    this.ivLocation = ivLocation;
    this.ivNavigation = ivNavigation;
    this.ivSetting = ivSetting;
    this.ivWarnClose = ivWarnClose;
    this.map = map;
    this.rlSmartWarning = rlSmartWarning;
    this.tvAddress = tvAddress;
    this.tvFind = tvFind;
    this.tvWarnButton = tvWarnButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root is inflated without parent layout params and must be attached by
   * the caller, for example through setContentView(binding.getRoot()).
   */
  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so that the root's layout params are generated for
    // it; attaching is always left to the explicit addView below, whatever attachToParent is.
    View root = inflater.inflate(R.layout.activity_map, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup most recently attempted, so after a break it still names the view
    // that was absent.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path; reaching the end of
    // the block means all views resolved. For example, if iv_4g and iv_back resolve but
    // iv_bluetooth does not, id equals R.id.iv_bluetooth at the break.
    missingId: {
      id = R.id.iv_4g;
      // ViewBindings.findChildViewById searches below rootView rather than matching rootView
      // itself.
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

      id = R.id.iv_gps;
      ImageView ivGps = ViewBindings.findChildViewById(rootView, id);
      if (ivGps == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.iv_navigation;
      ImageView ivNavigation = ViewBindings.findChildViewById(rootView, id);
      if (ivNavigation == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_warn_close;
      ImageView ivWarnClose = ViewBindings.findChildViewById(rootView, id);
      if (ivWarnClose == null) {
        break missingId;
      }

      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.rl_smart_warning;
      RelativeLayout rlSmartWarning = ViewBindings.findChildViewById(rootView, id);
      if (rlSmartWarning == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_find;
      TextView tvFind = ViewBindings.findChildViewById(rootView, id);
      if (tvFind == null) {
        break missingId;
      }

      id = R.id.tv_warn_button;
      TextView tvWarnButton = ViewBindings.findChildViewById(rootView, id);
      if (tvWarnButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // raises a ClassCastException here.
      return new ActivityMapBinding((ConstraintLayout) rootView, iv4g, ivBack, ivBluetooth, ivGps,
          ivLocation, ivNavigation, ivSetting, ivWarnClose, map, rlSmartWarning, tvAddress, tvFind,
          tvWarnButton);
    }
    // Turns the numeric id into its resource name so the message reads as a layout id rather than
    // a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
