/*
 * Provides typed fields for activity_bio_lock_list under a ConstraintLayout root: a back ImageView
 * and three RelativeLayout rows named for face, fingerprint and palm. inflate builds the views and
 * hands the root to bind. bind checks each of the four ids in turn and constructs the binding only
 * when all are present.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

/**
 * Binding for activity_bio_lock_list.
 */
public final class ActivityBioLockListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * The three rows share the RelativeLayout type, so bind tells them apart only by id.
   */
  @NonNull
  public final RelativeLayout rlFace;

  @NonNull
  public final RelativeLayout rlFingerprint;

  @NonNull
  public final RelativeLayout rlPalm;

  private ActivityBioLockListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull RelativeLayout rlFace, @NonNull RelativeLayout rlFingerprint,
      @NonNull RelativeLayout rlPalm) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rlFace = rlFace;
    this.rlFingerprint = rlFingerprint;
    this.rlPalm = rlPalm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBioLockListBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBioLockListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bio_lock_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBioLockListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order iv_back, rl_face, rl_fingerprint, rl_palm. With rl_face present but
    // rl_fingerprint absent, id ends as rl_fingerprint and the throw names it.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rl_face;
      RelativeLayout rlFace = ViewBindings.findChildViewById(rootView, id);
      if (rlFace == null) {
        break missingId;
      }

      id = R.id.rl_fingerprint;
      RelativeLayout rlFingerprint = ViewBindings.findChildViewById(rootView, id);
      if (rlFingerprint == null) {
        break missingId;
      }

      id = R.id.rl_palm;
      RelativeLayout rlPalm = ViewBindings.findChildViewById(rootView, id);
      if (rlPalm == null) {
        break missingId;
      }

      // Every argument has passed its null check by this point, matching the @NonNull fields.
      return new ActivityBioLockListBinding((ConstraintLayout) rootView, ivBack, rlFace,
          rlFingerprint, rlPalm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
