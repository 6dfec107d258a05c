/*
 * Binds activity_bind_device, whose root holds a FragmentContainerView and a BottomNavigationView
 * from the Material library. Either inflate overload ends in bind, which resolves both views by id
 * and returns a binding, or throws NullPointerException naming the id it could not find.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velvomex.smartbike.R;

/**
 * Binding for activity_bind_device.
 */
public final class ActivityBindDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the fragment container; the binding only keeps a reference to the view and does not
   * manage which fragment it shows.
   */
  @NonNull
  public final FragmentContainerView navHostFragmentActivityMain;

  /**
   * The bottom bar under nav_view; it is looked up after the fragment container.
   */
  @NonNull
  public final BottomNavigationView navView;

  private ActivityBindDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView navHostFragmentActivityMain,
      @NonNull BottomNavigationView navView) {
    this.rootView = rootView;
    this.navHostFragmentActivityMain = navHostFragmentActivityMain;
    this.navView = navView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the new root for bind, while parent, when
    // non-null, still shapes its layout params.
    View root = inflater.inflate(R.layout.activity_bind_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindDeviceBinding bind(@NonNull View rootView) {
    int id;
    // If nav_host_fragment_activity_main is absent, the block exits at once and nav_view is never
    // looked up.
    missingId: {
      id = R.id.nav_host_fragment_activity_main;
      FragmentContainerView navHostFragmentActivityMain = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentActivityMain == null) {
        break missingId;
      }

      id = R.id.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new ActivityBindDeviceBinding((ConstraintLayout) rootView, navHostFragmentActivityMain,
          navView);
    }
    // Builds the message from the resource name of id, which at this point is the first id whose
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
