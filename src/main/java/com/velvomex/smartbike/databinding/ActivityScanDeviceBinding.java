/*
 * Holds typed references to the twelve required views of the activity_scan_device layout,
 * including two LottieAnimationViews, a RecyclerView, three ImageViews and five TextViews. Views
 * come either from an inflate overload, which inflates and then calls bind, or from bind called
 * directly on an existing tree. bind fetches every id in a fixed order and builds the binding only
 * when all twelve are present. Nothing in the class changes after construction.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.velvomex.smartbike.R;

/**
 * Binding for activity_scan_device.
 */
public final class ActivityScanDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final LottieAnimationView hand;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ImageView loading;

  @NonNull
  public final RecyclerView recycleDevice;

  @NonNull
  public final LottieAnimationView scan;

  @NonNull
  public final TextView tvBind;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvScan;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private and called only from bind, with arguments in the same order as the lookups.
   */
  private ActivityScanDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull LottieAnimationView hand, @NonNull ImageView ivBack, @NonNull ImageView ivEmpty,
      @NonNull ImageView loading, @NonNull RecyclerView recycleDevice,
      @NonNull LottieAnimationView scan, @NonNull TextView tvBind, @NonNull TextView tvContent,
      @NonNull TextView tvHelp, @NonNull TextView tvScan, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bg = bg;
    this.hand = hand;
    this.ivBack = ivBack;
    this.ivEmpty = ivEmpty;
    this.loading = loading;
    this.recycleDevice = recycleDevice;
    this.scan = scan;
    this.tvBind = tvBind;
    this.tvContent = tvContent;
    this.tvHelp = tvHelp;
    this.tvScan = tvScan;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that attaching can be gated on attachToParent below.
    // parent must be non-null when that flag is true.
    View root = inflater.inflate(R.layout.activity_scan_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanDeviceBinding bind(@NonNull View rootView) {
    int id;
    // All twelve lookups share one exit: any null result breaks out with id naming that view. A
    // layout missing both iv_empty and tv_help therefore reports only iv_empty, the earlier of the
    // two.
    missingId: {
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.hand;
      LottieAnimationView hand = ViewBindings.findChildViewById(rootView, id);
      if (hand == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.loading;
      ImageView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.recycle_device;
      // A view with this id that is not a RecyclerView throws ClassCastException on this
      // assignment rather than breaking out.
      RecyclerView recycleDevice = ViewBindings.findChildViewById(rootView, id);
      if (recycleDevice == null) {
        break missingId;
      }

      id = R.id.scan;
      LottieAnimationView scan = ViewBindings.findChildViewById(rootView, id);
      if (scan == null) {
        break missingId;
      }

      id = R.id.tv_bind;
      TextView tvBind = ViewBindings.findChildViewById(rootView, id);
      if (tvBind == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_scan;
      TextView tvScan = ViewBindings.findChildViewById(rootView, id);
      if (tvScan == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast requires the inflated layout's top element to be a ConstraintLayout.
      return new ActivityScanDeviceBinding((ConstraintLayout) rootView, bg, hand, ivBack, ivEmpty,
          loading, recycleDevice, scan, tvBind, tvContent, tvHelp, tvScan, tvTitle);
    }
    // For example, without tv_title the message becomes Missing required view with ID: followed by
    // a name of the form package:id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
