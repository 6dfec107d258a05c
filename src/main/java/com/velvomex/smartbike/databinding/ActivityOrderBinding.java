/*
 * Binds the activity_order layout's back ImageView and its RecyclerView to final fields. inflate
 * builds the view tree and passes it to bind. bind finds both views by id and throws, naming the
 * missing id, if either is absent.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

/**
 * Binding for activity_order.
 */
public final class ActivityOrderBinding implements ViewBinding {
  /**
   * Returned by getRoot after bind has cast it to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView recycle;

  private ActivityOrderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull RecyclerView recycle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.recycle = recycle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only shapes layout params; the addView call below does
    // any attaching.
    View root = inflater.inflate(R.layout.activity_order, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true leads to a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderBinding bind(@NonNull View rootView) {
    // Holds whichever of the two ids was tried last, so that the exception names it.
    int id;
    // If iv_back is absent, the block is left before recycle is looked up, and the message names
    // iv_back.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.recycle;
      RecyclerView recycle = ViewBindings.findChildViewById(rootView, id);
      if (recycle == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout.
      return new ActivityOrderBinding((ConstraintLayout) rootView, ivBack, recycle);
    }
    // The resource name replaces the raw integer id in the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
