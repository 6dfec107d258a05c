/*
 * Gives typed access to the GPS settings screen: a back image, three Switches for alarm, location
 * and track, and code and unbind texts, all under a ConstraintLayout root. Both inflate overloads
 * create the tree and call bind. bind resolves the six ids in turn. It returns a binding only when
 * each one is found and otherwise throws for the first missing id.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

/**
 * Binding for activity_gps_setting.
 */
public final class ActivityGpsSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * swAlarm, swLocation and swTrack are typed as android.widget.Switch. The view under each id
   * must be that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Switch swAlarm;

  @NonNull
  public final Switch swLocation;

  @NonNull
  public final Switch swTrack;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvUnbind;

  /**
   * Private, so a binding exists only after bind has found every view.
   */
  private ActivityGpsSettingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull Switch swAlarm, @NonNull Switch swLocation, @NonNull Switch swTrack,
      @NonNull TextView tvCode, @NonNull TextView tvUnbind) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.swAlarm = swAlarm;
    this.swLocation = swLocation;
    this.swTrack = swTrack;
    this.tvCode = tvCode;
    this.tvUnbind = tvUnbind;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGpsSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and adds the root manually when attachToParent is true. In that case
   * parent must not be null.
   */
  @NonNull
  public static ActivityGpsSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_gps_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGpsSettingBinding bind(@NonNull View rootView) {
    // Order is iv_back, sw_alarm, sw_location, sw_track, tv_code, tv_unbind. With sw_location and
    // tv_code both missing, only sw_location is reported.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.sw_alarm;
      Switch swAlarm = ViewBindings.findChildViewById(rootView, id);
      if (swAlarm == null) {
        break missingId;
      }

      id = R.id.sw_location;
      Switch swLocation = ViewBindings.findChildViewById(rootView, id);
      if (swLocation == null) {
        break missingId;
      }

      id = R.id.sw_track;
      Switch swTrack = ViewBindings.findChildViewById(rootView, id);
      if (swTrack == null) {
        break missingId;
      }

      id = R.id.tv_code;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_unbind;
      TextView tvUnbind = ViewBindings.findChildViewById(rootView, id);
      if (tvUnbind == null) {
        break missingId;
      }

      // The root element must be a ConstraintLayout for this cast.
      return new ActivityGpsSettingBinding((ConstraintLayout) rootView, ivBack, swAlarm, swLocation,
          swTrack, tvCode, tvUnbind);
    }
    // The id from the failed lookup is turned into its resource name before the exception is
    // thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
