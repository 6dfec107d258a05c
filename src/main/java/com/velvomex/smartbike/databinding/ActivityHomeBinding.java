/*
 * Gives typed access to the home screen's FragmentContainerView and its three tab texts (home, me,
 * service) under a ConstraintLayout root. inflate creates the tree and passes it to bind. bind
 * requires all four ids, so a returned binding always has every field set. A missing id throws
 * with its resource name.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

/**
 * Binding for activity_home.
 */
public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed FragmentContainerView; the layout element under fragment_container_view must be that
   * class for the cast in bind to succeed.
   */
  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final TextView tabHome;

  @NonNull
  public final TextView tabMe;

  @NonNull
  public final TextView tabService;

  /**
   * Private; bind calls it only once all four lookups are non-null.
   */
  private ActivityHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainerView, @NonNull TextView tabHome,
      @NonNull TextView tabMe, @NonNull TextView tabService) {
    this.rootView = rootView;
    this.fragmentContainerView = fragmentContainerView;
    this.tabHome = tabHome;
    this.tabMe = tabMe;
    this.tabService = tabService;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout params during inflation. The root is added afterwards when
   * attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Lookups run fragment_container_view, tab_home, tab_me, tab_service, and the first null ends
    // the block. If tab_me is absent, the message names tab_me and tab_service is never checked.
    int id;
    missingId: {
      id = R.id.fragment_container_view;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.tab_home;
      TextView tabHome = ViewBindings.findChildViewById(rootView, id);
      if (tabHome == null) {
        break missingId;
      }

      id = R.id.tab_me;
      TextView tabMe = ViewBindings.findChildViewById(rootView, id);
      if (tabMe == null) {
        break missingId;
      }

      id = R.id.tab_service;
      TextView tabService = ViewBindings.findChildViewById(rootView, id);
      if (tabService == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout.
      return new ActivityHomeBinding((ConstraintLayout) rootView, fragmentContainerView, tabHome,
          tabMe, tabService);
    }
    // The exception text holds the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
