/*
 * Holds typed references to the views of the activity_service layout, so callers reach them
 * without their own findViewById calls. Both inflate overloads build the layout and pass its root
 * to bind. bind can also be called on a view tree that already exists. bind looks up all ten child
 * views in a fixed order and calls the private constructor only after every lookup succeeds. Every
 * field is final and set once, and getRoot returns the ConstraintLayout that the fields were found
 * under.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

public final class ActivityServiceBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is typed as ConstraintLayout because bind
   * casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final ImageView ivFree;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvPay;

  @NonNull
  public final TextView tvPeriod;

  @NonNull
  public final TextView tvWarn;

  @NonNull
  public final View view;

  private ActivityServiceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivDevice, @NonNull ImageView ivFree, @NonNull ImageView ivRecord,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvDeviceName, @NonNull TextView tvPay,
      @NonNull TextView tvPeriod, @NonNull TextView tvWarn, @NonNull View view) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivDevice = ivDevice;
    this.ivFree = ivFree;
    this.ivRecord = ivRecord;
    this.rlTitle = rlTitle;
    this.tvDeviceName = tvDeviceName;
    this.tvPay = tvPay;
    this.tvPeriod = tvPeriod;
    this.tvWarn = tvWarn;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root gets no layout params from a container and is attached
    // to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent together with false lets the inflater size the layout params for parent
    // without adding the view; adding it is left to the check below.
    View root = inflater.inflate(R.layout.activity_service, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // A break leaves id holding the lookup that failed. For example, if tv_pay is absent,
    // tv_period and the ids after it are never searched, and the error names tv_pay.
    missingId: {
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

      id = R.id.iv_free;
      ImageView ivFree = ViewBindings.findChildViewById(rootView, id);
      if (ivFree == null) {
        break missingId;
      }

      id = R.id.iv_record;
      ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_pay;
      TextView tvPay = ViewBindings.findChildViewById(rootView, id);
      if (tvPay == null) {
        break missingId;
      }

      id = R.id.tv_period;
      TextView tvPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvPeriod == null) {
        break missingId;
      }

      id = R.id.tv_warn;
      TextView tvWarn = ViewBindings.findChildViewById(rootView, id);
      if (tvWarn == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all ten views were found; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ActivityServiceBinding((ConstraintLayout) rootView, ivBack, ivDevice, ivFree,
          ivRecord, rlTitle, tvDeviceName, tvPay, tvPeriod, tvWarn, view);
    }
    // Converts the numeric id into its package:type/entry resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
