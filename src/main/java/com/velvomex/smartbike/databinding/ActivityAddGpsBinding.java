/*
 * Gives typed access to the activity_add_gps views: a text field, two image views and a text view,
 * found under a ConstraintLayout root. A caller inflates through either inflate overload or wraps
 * an existing view with bind. Both paths run the same ordered id lookups, and an absent view
 * aborts with NullPointerException instead of yielding a partial binding.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

/**
 * Binding for activity_add_gps.
 */
public final class ActivityAddGpsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Non-null once constructed, since bind checks all four views before calling the private
   * constructor.
   */
  @NonNull
  public final EditText etGps;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivQr;

  @NonNull
  public final TextView tvBind;

  private ActivityAddGpsBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etGps,
      @NonNull ImageView ivBack, @NonNull ImageView ivQr, @NonNull TextView tvBind) {
    this.rootView = rootView;
    this.etGps = etGps;
    this.ivBack = ivBack;
    this.ivQr = ivQr;
    this.tvBind = tvBind;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddGpsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddGpsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If parent is given, it shapes the root's layout params. Attachment happens separately below,
    // so that root, not parent, reaches bind.
    View root = inflater.inflate(R.layout.activity_add_gps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddGpsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order etGps, ivBack, ivQr, tvBind. If both ivQr and tvBind are absent,
    // the error names iv_qr because it is checked first.
    missingId: {
      id = R.id.et_gps;
      EditText etGps = ViewBindings.findChildViewById(rootView, id);
      if (etGps == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_qr;
      ImageView ivQr = ViewBindings.findChildViewById(rootView, id);
      if (ivQr == null) {
        break missingId;
      }

      id = R.id.tv_bind;
      TextView tvBind = ViewBindings.findChildViewById(rootView, id);
      if (tvBind == null) {
        break missingId;
      }

      return new ActivityAddGpsBinding((ConstraintLayout) rootView, etGps, ivBack, ivQr, tvBind);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
