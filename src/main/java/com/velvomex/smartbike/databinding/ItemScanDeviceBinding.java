/*
 * Gives typed access to the six child views of the item_scan_device layout under a LinearLayout
 * root. Both inflate overloads create the view tree and pass it to bind, which finds every
 * required child by id, casts the root and calls the private constructor. A view inflated
 * elsewhere can go straight to bind. A layout lacking any of these ids fails in bind with an
 * exception rather than yielding a null field.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

public final class ItemScanDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iv4g;

  @NonNull
  public final ImageView ivBluetooth;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final TextView tvDeviceModel;

  @NonNull
  public final TextView tvMac;

  @NonNull
  public final TextView tvName;

  /**
   * Private, so every instance comes from bind after all six views were found.
   */
  private ItemScanDeviceBinding(@NonNull LinearLayout rootView, @NonNull ImageView iv4g,
      @NonNull ImageView ivBluetooth, @NonNull ImageView ivDevice,
      @NonNull TextView tvDeviceModel, @NonNull TextView tvMac, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.iv4g = iv4g;
    this.ivBluetooth = ivBluetooth;
    this.ivDevice = ivDevice;
    this.tvDeviceModel = tvDeviceModel;
    this.tvMac = tvMac;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScanDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false because LayoutInflater then returns the new root, which bind
   * needs, while still taking layout params from parent; attaching is done with addView instead.
   * attachToParent true requires a non-null parent.
   */
  @NonNull
  public static ItemScanDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_scan_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the fixed order below and stop at the first miss: if iv_bluetooth is absent,
   * iv_device and later ids are never searched and the message names iv_bluetooth. A root that is
   * not a LinearLayout fails the cast.
   */
  @NonNull
  public static ItemScanDeviceBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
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

      id = R.id.tv_device_model;
      TextView tvDeviceModel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceModel == null) {
        break missingId;
      }

      id = R.id.tv_mac;
      TextView tvMac = ViewBindings.findChildViewById(rootView, id);
      if (tvMac == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemScanDeviceBinding((LinearLayout) rootView, iv4g, ivBluetooth, ivDevice,
          tvDeviceModel, tvMac, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
