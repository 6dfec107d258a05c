/*
 * Binds the submit-success screen. inflate loads R.layout.activity_submit_success, and bind
 * resolves the back-home text, the success image, and the title and description texts before
 * constructing the binding. All four references and the ConstraintLayout root are fixed at
 * construction, and if any id is missing bind throws with that id's name.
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

import com.velvomex.smartbike.R;

public final class ActivitySubmitSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView rather than Button, so the view under btn_back_home must be a TextView or
   * one of its subclasses.
   */
  @NonNull
  public final TextView btnBackHome;

  @NonNull
  public final ImageView ivSuccess;

  @NonNull
  public final TextView tvSuccessDesc;

  @NonNull
  public final TextView tvSuccessTitle;

  private ActivitySubmitSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnBackHome, @NonNull ImageView ivSuccess, @NonNull TextView tvSuccessDesc,
      @NonNull TextView tvSuccessTitle) {
    this.rootView = rootView;
    this.btnBackHome = btnBackHome;
    this.ivSuccess = ivSuccess;
    this.tvSuccessDesc = tvSuccessDesc;
    this.tvSuccessTitle = tvSuccessTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubmitSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubmitSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The single-argument inflate reaches here with a null parent and false, so neither
    // LayoutParams nor attaching apply; with a parent and false, the root is only sized for that
    // parent and stays detached.
    View root = inflater.inflate(R.layout.activity_submit_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubmitSuccessBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The four lookups run in the order btn_back_home, iv_success, tv_success_desc,
    // tv_success_title; the first that fails leaves its id in id and breaks to the throw.
    missingId: {
      id = R.id.btn_back_home;
      TextView btnBackHome = ViewBindings.findChildViewById(rootView, id);
      if (btnBackHome == null) {
        break missingId;
      }

      id = R.id.iv_success;
      ImageView ivSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivSuccess == null) {
        break missingId;
      }

      id = R.id.tv_success_desc;
      TextView tvSuccessDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessDesc == null) {
        break missingId;
      }

      id = R.id.tv_success_title;
      TextView tvSuccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessTitle == null) {
        break missingId;
      }

      return new ActivitySubmitSuccessBinding((ConstraintLayout) rootView, btnBackHome, ivSuccess,
          tvSuccessDesc, tvSuccessTitle);
    }
    // getResourceName turns the numeric id back into its package:type/name form so the message is
    // readable, for example ending in id/tv_success_title when that view is the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
