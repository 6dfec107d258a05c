/*
 * Gives typed access to the device-info screen's action text, back and device images, TabLayout,
 * service-warning text and ViewPager2, under a ConstraintLayout root. inflate creates the views
 * and delegates to bind. bind resolves all six ids in turn and throws on the first one missing, so
 * a successful return means every public field is non-null. Callers use getRoot for the whole
 * tree.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.velvomex.smartbike.R;

/**
 * Binding for activity_device_info.
 */
public final class ActivityDeviceInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvServiceWarning;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so every instance passes through bind's null checks first.
   */
  private ActivityDeviceInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnAction,
      @NonNull ImageView ivBack, @NonNull ImageView ivDevice, @NonNull TabLayout tabLayout,
      @NonNull TextView tvServiceWarning, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivBack = ivBack;
    this.ivDevice = ivDevice;
    this.tabLayout = tabLayout;
    this.tvServiceWarning = tvServiceWarning;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used for layout params even when attachToParent is false. When the flag is true, the
   * root is added with addView, which needs a non-null parent.
   */
  @NonNull
  public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceInfoBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that the exception after the labeled block reports
    // the view that failed. For example, when tab_layout is missing it names tab_layout, and
    // tv_service_warning and view_pager are never searched.
    int id;
    missingId: {
      id = R.id.btn_action;
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_device;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_service_warning;
      TextView tvServiceWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceWarning == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // Typed as ViewPager2. If the layout declared a different pager class under view_pager, this
      // assignment would throw ClassCastException.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast ties this binding to a layout whose root element is a ConstraintLayout.
      return new ActivityDeviceInfoBinding((ConstraintLayout) rootView, btnAction, ivBack, ivDevice,
          tabLayout, tvServiceWarning, viewPager);
    }
    // getResourceName throws Resources.NotFoundException if the id is unknown to rootView's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
