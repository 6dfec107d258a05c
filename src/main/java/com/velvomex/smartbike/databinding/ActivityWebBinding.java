/*
 * Maps the activity_web layout onto six typed fields, including a WebView, a FrameLayout and two
 * ImageViews. The inflate overloads inflate the layout and call bind. bind resolves each id in
 * order and constructs the binding only if all are found; otherwise it throws with the missing
 * view's resource name.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

/**
 * Binding for activity_web.
 */
public final class ActivityWebBinding implements ViewBinding {
  /**
   * Private root kept for getRoot; it is the view that bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout customViewContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivQuestion;

  @NonNull
  public final RelativeLayout layout3;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WebView web;

  private ActivityWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout customViewContainer, @NonNull ImageView ivBack,
      @NonNull ImageView ivQuestion, @NonNull RelativeLayout layout3, @NonNull TextView tvTitle,
      @NonNull WebView web) {
    this.rootView = rootView;
    this.customViewContainer = customViewContainer;
    this.ivBack = ivBack;
    this.ivQuestion = ivQuestion;
    this.layout3 = layout3;
    this.tvTitle = tvTitle;
    this.web = web;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is consulted only for layout params. The view is added to it below when
    // attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so that the code after this block knows which view was missing.
    missingId: {
      id = R.id.customViewContainer;
      FrameLayout customViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (customViewContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_question;
      ImageView ivQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestion == null) {
        break missingId;
      }

      id = R.id.layout_3;
      RelativeLayout layout3 = ViewBindings.findChildViewById(rootView, id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.web;
      // Assigned to WebView, so a view of another class under this id throws ClassCastException
      // here.
      WebView web = ViewBindings.findChildViewById(rootView, id);
      if (web == null) {
        break missingId;
      }

      // Reached after all six lookups succeed; a root that is not a ConstraintLayout throws at
      // this cast.
      return new ActivityWebBinding((ConstraintLayout) rootView, customViewContainer, ivBack,
          ivQuestion, layout3, tvTitle, web);
    }
    // If customViewContainer, the first lookup, is missing, no further ids are checked and the
    // reported name has the form package:id/customViewContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
