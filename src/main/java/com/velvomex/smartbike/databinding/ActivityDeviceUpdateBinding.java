/*
 * Gives typed access to the device-update screen: a check_update text, a back image, two
 * RecyclerViews with their RelativeLayout rows and update texts, and count and tip texts, all
 * under a ConstraintLayout root. inflate creates the tree and passes it to bind. bind resolves ten
 * ids in a fixed order and either builds the binding or throws for the first id missing. Every
 * public field is therefore non-null once a binding exists.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

/**
 * Binding for activity_device_update.
 */
public final class ActivityDeviceUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView checkUpdate;

  @NonNull
  public final ImageView ivBack;

  /**
   * recycle4g and recycleBluetooth are separate lists. bind requires both, so a layout variant
   * that drops either one fails to bind.
   */
  @NonNull
  public final RecyclerView recycle4g;

  @NonNull
  public final RecyclerView recycleBluetooth;

  /**
   * rl4g and rlBluetooth are required in the same way as the lists and are looked up right after
   * them.
   */
  @NonNull
  public final RelativeLayout rl4g;

  @NonNull
  public final RelativeLayout rlBluetooth;

  @NonNull
  public final TextView tv4gUpdate;

  @NonNull
  public final TextView tvBluetoothUpdate;

  @NonNull
  public final TextView tvUpdateNum;

  @NonNull
  public final TextView updateTip;

  /**
   * Private; bind calls it only after all ten lookups have returned non-null views.
   */
  private ActivityDeviceUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView checkUpdate, @NonNull ImageView ivBack, @NonNull RecyclerView recycle4g,
      @NonNull RecyclerView recycleBluetooth, @NonNull RelativeLayout rl4g,
      @NonNull RelativeLayout rlBluetooth, @NonNull TextView tv4gUpdate,
      @NonNull TextView tvBluetoothUpdate, @NonNull TextView tvUpdateNum,
      @NonNull TextView updateTip) {
    this.rootView = rootView;
    this.checkUpdate = checkUpdate;
    this.ivBack = ivBack;
    this.recycle4g = recycle4g;
    this.recycleBluetooth = recycleBluetooth;
    this.rl4g = rl4g;
    this.rlBluetooth = rlBluetooth;
    this.tv4gUpdate = tv4gUpdate;
    this.tvBluetoothUpdate = tvBluetoothUpdate;
    this.tvUpdateNum = tvUpdateNum;
    this.updateTip = updateTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly. The root is added with addView only when attachToParent is
   * true, and that needs a non-null parent.
   */
  @NonNull
  public static ActivityDeviceUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceUpdateBinding bind(@NonNull View rootView) {
    // Order is check_update, iv_back, recycle_4g, recycle_bluetooth, rl_4g, rl_bluetooth,
    // tv_4g_update, tv_bluetooth_update, tv_update_num, update_tip. If rl_4g is the first null,
    // the message names rl_4g and the last four ids are never searched.
    int id;
    missingId: {
      id = R.id.check_update;
      TextView checkUpdate = ViewBindings.findChildViewById(rootView, id);
      if (checkUpdate == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.recycle_4g;
      // findChildViewById searches under rootView's children. If two views share recycle_4g, the
      // first one reached in child order is bound.
      RecyclerView recycle4g = ViewBindings.findChildViewById(rootView, id);
      if (recycle4g == null) {
        break missingId;
      }

      id = R.id.recycle_bluetooth;
      RecyclerView recycleBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (recycleBluetooth == null) {
        break missingId;
      }

      id = R.id.rl_4g;
      RelativeLayout rl4g = ViewBindings.findChildViewById(rootView, id);
      if (rl4g == null) {
        break missingId;
      }

      id = R.id.rl_bluetooth;
      RelativeLayout rlBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (rlBluetooth == null) {
        break missingId;
      }

      id = R.id.tv_4g_update;
      TextView tv4gUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tv4gUpdate == null) {
        break missingId;
      }

      id = R.id.tv_bluetooth_update;
      TextView tvBluetoothUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvBluetoothUpdate == null) {
        break missingId;
      }

      id = R.id.tv_update_num;
      TextView tvUpdateNum = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateNum == null) {
        break missingId;
      }

      id = R.id.update_tip;
      TextView updateTip = ViewBindings.findChildViewById(rootView, id);
      if (updateTip == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ActivityDeviceUpdateBinding((ConstraintLayout) rootView, checkUpdate, ivBack,
          recycle4g, recycleBluetooth, rl4g, rlBluetooth, tv4gUpdate, tvBluetoothUpdate,
          tvUpdateNum, updateTip);
    }
    // The int id left from the last lookup is converted to its package:id/name form for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
