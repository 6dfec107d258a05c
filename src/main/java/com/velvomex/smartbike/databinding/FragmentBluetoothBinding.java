/*
 * Binds the views of R.layout.fragment_bluetooth to typed final fields so callers reach them
 * without repeated lookups. An instance is made either through inflate, which builds the view tree
 * and passes its root to bind, or through bind directly on a tree that is already inflated. bind
 * resolves all thirteen child ids in a fixed order. It builds the holder only when every one is
 * found, and otherwise throws naming the first id that failed. The root ConstraintLayout stays
 * private and is handed out by getRoot.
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

import com.airbnb.lottie.LottieAnimationView;
import com.velvomex.smartbike.R;

public final class FragmentBluetoothBinding implements ViewBinding {
  /**
   * The root of the inflated tree, kept private so getRoot is the only way out. It is the same
   * object that was passed to bind, cast to ConstraintLayout.
   */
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
  public final RelativeLayout rlTitle;

  @NonNull
  public final LottieAnimationView scan;

  @NonNull
  public final TextView tvBind;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvRescan;

  @NonNull
  public final TextView tvTitle;

  private FragmentBluetoothBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull LottieAnimationView hand, @NonNull ImageView ivBack, @NonNull ImageView ivEmpty,
      @NonNull ImageView loading, @NonNull RecyclerView recycleDevice,
      @NonNull RelativeLayout rlTitle, @NonNull LottieAnimationView scan, @NonNull TextView tvBind,
      @NonNull TextView tvContent, @NonNull TextView tvHelp, @NonNull TextView tvRescan,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bg = bg;
    this.hand = hand;
    this.ivBack = ivBack;
    this.ivEmpty = ivEmpty;
    this.loading = loading;
    this.recycleDevice = recycleDevice;
    this.rlTitle = rlTitle;
    this.scan = scan;
    this.tvBind = tvBind;
    this.tvContent = tvContent;
    this.tvHelp = tvHelp;
    this.tvRescan = tvRescan;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a
    // container. Use the three-argument form when a container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand below. With true, the inflater would return parent,
    // and bind would receive parent instead of the layout's root. parent is still passed so the
    // inflater can build layout params for the root from it.
    View root = inflater.inflate(R.layout.fragment_bluetooth, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBluetoothBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each failed lookup jump straight to the throw below, with id still
    // holding the id that failed. The return inside the block means the code after it runs only on
    // failure.
    missingId: {
      id = R.id.bg;
      // Lookups run in this fixed order and stop at the first miss. If both hand and tv_title are
      // absent, only hand is reported.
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
      RecyclerView recycleDevice = ViewBindings.findChildViewById(rootView, id);
      if (recycleDevice == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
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

      id = R.id.tv_rescan;
      TextView tvRescan = ViewBindings.findChildViewById(rootView, id);
      if (tvRescan == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all child lookups have succeeded.
      return new FragmentBluetoothBinding((ConstraintLayout) rootView, bg, hand, ivBack, ivEmpty,
          loading, recycleDevice, rlTitle, scan, tvBind, tvContent, tvHelp, tvRescan, tvTitle);
    }
    // getResourceName gives the full name in package:type/entry form. For example, a missing
    // R.id.hand yields a message ending in com.velvomex.smartbike:id/hand.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
