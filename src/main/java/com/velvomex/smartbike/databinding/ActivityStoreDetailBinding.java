/*
 * Binds the store detail screen's layout to typed references. inflate loads
 * R.layout.activity_store_detail and hands the root to bind, which looks up thirteen child views
 * by id, casts the root to ConstraintLayout and passes everything to the private constructor.
 * Every reference is set once at construction and never reassigned. A layout lacking any required
 * id makes bind throw instead of returning a partly filled object.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.velvomex.smartbike.R;

public final class ActivityStoreDetailBinding implements ViewBinding {
  /**
   * Kept private so the layout root is reached only through getRoot, which returns it typed as a
   * ConstraintLayout rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FlexboxLayout flexTags;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivNavigation;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final LinearLayout llActions;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvTime;

  /**
   * Private so instances come only from bind, which has already checked every view; the
   * constructor just stores the references.
   */
  private ActivityStoreDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlexboxLayout flexTags, @NonNull ImageView ivBack, @NonNull ImageView ivNavigation,
      @NonNull ImageView ivPhone, @NonNull LinearLayout llActions, @NonNull RelativeLayout rlTitle,
      @NonNull RecyclerView rvImages, @NonNull TextView tvAddress, @NonNull TextView tvContact,
      @NonNull TextView tvDistance, @NonNull TextView tvName, @NonNull TextView tvPhone,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.flexTags = flexTags;
    this.ivBack = ivBack;
    this.ivNavigation = ivNavigation;
    this.ivPhone = ivPhone;
    this.llActions = llActions;
    this.rlTitle = rlTitle;
    this.rvImages = rvImages;
    this.tvAddress = tvAddress;
    this.tvContact = tvContact;
    this.tvDistance = tvDistance;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvTime = tvTime;
  }

  /**
   * Narrows ViewBinding.getRoot's return type, so callers get the ConstraintLayout without
   * casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoreDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no LayoutParams from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoreDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build LayoutParams for the
    // root from it while the attach is done explicitly below; this keeps the returned value the
    // inflated view itself rather than the parent.
    View root = inflater.inflate(R.layout.activity_store_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the view was attached, so a missing id throws after the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityStoreDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks straight to the error path below, skipping the constructor, with id
    // still holding the id that failed; lookups run in field order, so only the first missing view
    // is reported.
    missingId: {
      id = R.id.flex_tags;
      // The result is assigned to the declared type, so a view of another class under this id
      // fails with ClassCastException here rather than taking the null path.
      FlexboxLayout flexTags = ViewBindings.findChildViewById(rootView, id);
      if (flexTags == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_navigation;
      ImageView ivNavigation = ViewBindings.findChildViewById(rootView, id);
      if (ivNavigation == null) {
        break missingId;
      }

      id = R.id.iv_phone;
      ImageView ivPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.ll_actions;
      LinearLayout llActions = ViewBindings.findChildViewById(rootView, id);
      if (llActions == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rv_images;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      TextView tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast requires the layout's root to
      // be a ConstraintLayout, or it throws ClassCastException.
      return new ActivityStoreDetailBinding((ConstraintLayout) rootView, flexTags, ivBack,
          ivNavigation, ivPhone, llActions, rlTitle, rvImages, tvAddress, tvContact, tvDistance,
          tvName, tvPhone, tvTime);
    }
    // Example: if flex_tags is found but iv_back is not, id is R.id.iv_back when the break fires,
    // so getResourceName gives a name of the form package:id/iv_back and the message names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any binding object exists, so no partly built binding escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
