/*
 * Holds references for activity_auto_unlock under a ConstraintLayout root: two Switch views, a
 * back image, two LinearLayouts, a RelativeLayout, and a SegmentedSlider from this app's widget
 * package. Callers get an instance through inflate or bind. bind finds the seven children by id in
 * declaration order and fails fast with NullPointerException on the first one absent. The fields
 * are final, so the binding keeps the same view objects for its whole lifetime.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;
import com.velvomex.smartbike.widget.SegmentedSlider;

/**
 * Binding for activity_auto_unlock.
 */
public final class ActivityAutoUnlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Switch hidSwitch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llConnect;

  @NonNull
  public final LinearLayout llDistance;

  /**
   * Typed as SegmentedSlider, so a view of another class under my_slider makes the assignment in
   * bind throw ClassCastException.
   */
  @NonNull
  public final SegmentedSlider mySlider;

  @NonNull
  public final RelativeLayout rlNoConnect;

  @NonNull
  public final Switch unlockSwitch;

  /**
   * Private, so only bind can construct an instance, after it has checked every view.
   */
  private ActivityAutoUnlockBinding(@NonNull ConstraintLayout rootView, @NonNull Switch hidSwitch,
      @NonNull ImageView ivBack, @NonNull LinearLayout llConnect, @NonNull LinearLayout llDistance,
      @NonNull SegmentedSlider mySlider, @NonNull RelativeLayout rlNoConnect,
      @NonNull Switch unlockSwitch) {
    this.rootView = rootView;
    this.hidSwitch = hidSwitch;
    this.ivBack = ivBack;
    this.llConnect = llConnect;
    this.llDistance = llDistance;
    this.mySlider = mySlider;
    this.rlNoConnect = rlNoConnect;
    this.unlockSwitch = unlockSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAutoUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutoUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached; parent is used only for layout params, and attaching is
    // done next if requested.
    View root = inflater.inflate(R.layout.activity_auto_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAutoUnlockBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order hid_switch, iv_back, ll_connect, ll_distance, my_slider,
    // rl_no_connect, unlock_switch; the first null breaks out with id set to that view's id.
    missingId: {
      id = R.id.hid_switch;
      Switch hidSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hidSwitch == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_connect;
      LinearLayout llConnect = ViewBindings.findChildViewById(rootView, id);
      if (llConnect == null) {
        break missingId;
      }

      id = R.id.ll_distance;
      LinearLayout llDistance = ViewBindings.findChildViewById(rootView, id);
      if (llDistance == null) {
        break missingId;
      }

      id = R.id.my_slider;
      SegmentedSlider mySlider = ViewBindings.findChildViewById(rootView, id);
      if (mySlider == null) {
        break missingId;
      }

      id = R.id.rl_no_connect;
      RelativeLayout rlNoConnect = ViewBindings.findChildViewById(rootView, id);
      if (rlNoConnect == null) {
        break missingId;
      }

      id = R.id.unlock_switch;
      Switch unlockSwitch = ViewBindings.findChildViewById(rootView, id);
      if (unlockSwitch == null) {
        break missingId;
      }

      return new ActivityAutoUnlockBinding((ConstraintLayout) rootView, hidSwitch, ivBack,
          llConnect, llDistance, mySlider, rlNoConnect, unlockSwitch);
    }
    // For an absent unlock_switch, the message ends with the resource name of that id, for example
    // a name ending in id/unlock_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
