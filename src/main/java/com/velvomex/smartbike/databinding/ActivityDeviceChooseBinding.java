/*
 * Gives typed access to the device-choose screen's indicator LinearLayout, back image, tv_bind
 * text and ViewPager under a ConstraintLayout root. Both inflate overloads create the tree and
 * hand it to bind. bind checks four ids in a fixed order and builds the binding only when all of
 * them resolve. Otherwise it throws with the first missing id's resource name. Each call creates a
 * new binding object; nothing is cached.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.velvomex.smartbike.R;

/**
 * Binding for activity_device_choose.
 */
public final class ActivityDeviceChooseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvBind;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Private; the only caller is bind, after every lookup has succeeded.
   */
  private ActivityDeviceChooseBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout indicatorLayout, @NonNull ImageView ivBack, @NonNull TextView tvBind,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.indicatorLayout = indicatorLayout;
    this.ivBack = ivBack;
    this.tvBind = tvBind;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached and added manually only when attachToParent is true. A true
   * flag with a null parent fails with NullPointerException.
   */
  @NonNull
  public static ActivityDeviceChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceChooseBinding bind(@NonNull View rootView) {
    // Lookups run in the order indicatorLayout, iv_back, tv_bind, viewpager. If both iv_back and
    // viewpager are absent, only iv_back is reported, because the block breaks at the first null.
    int id;
    missingId: {
      id = R.id.indicatorLayout;
      LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_bind;
      TextView tvBind = ViewBindings.findChildViewById(rootView, id);
      if (tvBind == null) {
        break missingId;
      }

      id = R.id.viewpager;
      // This is the androidx.viewpager ViewPager, not ViewPager2. A view of another class under
      // this id makes the assignment throw ClassCastException instead of returning null.
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout, or the cast throws.
      return new ActivityDeviceChooseBinding((ConstraintLayout) rootView, indicatorLayout, ivBack,
          tvBind, viewpager);
    }
    // getResourceName turns the int id back into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
