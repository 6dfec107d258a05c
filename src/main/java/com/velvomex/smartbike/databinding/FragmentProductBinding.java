/*
 * Keeps typed references to every view the product layout exposes by id, so a screen can reach
 * them without repeated lookups. An instance comes either from inflate, which inflates
 * R.layout.fragment_product and passes its root to bind, or from bind on a view already inflated
 * from that layout. bind looks up the thirty-eight child views by id in one fixed order, throws on
 * the first one that is absent, and otherwise hands them all to the private constructor. The
 * references are final and set once, so each instance stays tied to one view tree.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.velvomex.smartbike.R;

public final class FragmentProductBinding implements ViewBinding {
  /**
   * Private so callers reach it only through getRoot; bind casts the supplied root to
   * NestedScrollView, so the layout's root element has to be that class.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public view field is final and set once by the constructor. None is null in practice,
   * since bind throws instead of constructing when any lookup comes back null.
   */
  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final ShapeableImageView ivLocation;

  @NonNull
  public final ConstraintLayout layoutDevice;

  @NonNull
  public final ConstraintLayout layoutStore;

  @NonNull
  public final LinearLayout llDevice;

  @NonNull
  public final LinearLayout llDeviceInfo;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout llInfoRow;

  @NonNull
  public final LinearLayout llNearby;

  @NonNull
  public final LinearLayout llNearbyEmpty;

  @NonNull
  public final LinearLayout llTags;

  /**
   * Only the view reference is held; nothing here attaches an adapter or layout manager, so the
   * caller must set both before the list shows items.
   */
  @NonNull
  public final RecyclerView recycleQuestion;

  /**
   * bind assigns the lookup result to a LinearLayout variable, so the view with this id in the
   * layout must be a LinearLayout or a subclass, or that assignment throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rlAfterSale;

  @NonNull
  public final LinearLayout rlBrokenRepair;

  @NonNull
  public final LinearLayout rlFeedback;

  /**
   * Held as RelativeLayout; as with every field, the type here must keep matching the layout's
   * class for this id.
   */
  @NonNull
  public final RelativeLayout rlNearbyMore;

  @NonNull
  public final RelativeLayout rlQuestions;

  @NonNull
  public final RelativeLayout rlServicePhone;

  @NonNull
  public final LinearLayout rlServiceTel;

  @NonNull
  public final RelativeLayout rlSmartService;

  @NonNull
  public final LinearLayout rlUseGuide;

  @NonNull
  public final LinearLayout rlUseVideo;

  @NonNull
  public final LinearLayout rlWechatContact;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvDeviceBrand;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceType;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvNavigation;

  @NonNull
  public final TextView tvNearby;

  @NonNull
  public final TextView tvServiceExpiration;

  @NonNull
  public final TextView tvServiceState;

  @NonNull
  public final TextView tvShopDuration;

  @NonNull
  public final TextView tvShopLocation;

  @NonNull
  public final TextView tvShopName;

  @NonNull
  public final TextView tvShopStatus;

  @NonNull
  public final TextView tvShopTime;

  /**
   * Private, so bind is the only way to build an instance. Parameters follow field order and
   * bind's argument list, so adding or removing a view means changing the field, this parameter
   * list, the assignment and the call in bind together.
   */
  private FragmentProductBinding(@NonNull NestedScrollView rootView, @NonNull ImageView ivDevice,
      @NonNull ShapeableImageView ivLocation, @NonNull ConstraintLayout layoutDevice,
      @NonNull ConstraintLayout layoutStore, @NonNull LinearLayout llDevice,
      @NonNull LinearLayout llDeviceInfo, @NonNull LinearLayout llEmpty,
      @NonNull LinearLayout llInfoRow, @NonNull LinearLayout llNearby,
      @NonNull LinearLayout llNearbyEmpty, @NonNull LinearLayout llTags,
      @NonNull RecyclerView recycleQuestion, @NonNull LinearLayout rlAfterSale,
      @NonNull LinearLayout rlBrokenRepair, @NonNull LinearLayout rlFeedback,
      @NonNull RelativeLayout rlNearbyMore, @NonNull RelativeLayout rlQuestions,
      @NonNull RelativeLayout rlServicePhone, @NonNull LinearLayout rlServiceTel,
      @NonNull RelativeLayout rlSmartService, @NonNull LinearLayout rlUseGuide,
      @NonNull LinearLayout rlUseVideo, @NonNull LinearLayout rlWechatContact, @NonNull TextView tvAdd,
      @NonNull TextView tvContact, @NonNull TextView tvDeviceBrand, @NonNull TextView tvDeviceName,
      @NonNull TextView tvDeviceType, @NonNull TextView tvLocation, @NonNull TextView tvNavigation,
      @NonNull TextView tvNearby, @NonNull TextView tvServiceExpiration,
      @NonNull TextView tvServiceState, @NonNull TextView tvShopDuration,
      @NonNull TextView tvShopLocation, @NonNull TextView tvShopName, @NonNull TextView tvShopStatus,
      @NonNull TextView tvShopTime) {
    this.rootView = rootView;
    this.ivDevice = ivDevice;
    this.ivLocation = ivLocation;
    this.layoutDevice = layoutDevice;
    this.layoutStore = layoutStore;
    this.llDevice = llDevice;
    this.llDeviceInfo = llDeviceInfo;
    this.llEmpty = llEmpty;
    this.llInfoRow = llInfoRow;
    this.llNearby = llNearby;
    this.llNearbyEmpty = llNearbyEmpty;
    this.llTags = llTags;
    this.recycleQuestion = recycleQuestion;
    this.rlAfterSale = rlAfterSale;
    this.rlBrokenRepair = rlBrokenRepair;
    this.rlFeedback = rlFeedback;
    this.rlNearbyMore = rlNearbyMore;
    this.rlQuestions = rlQuestions;
    this.rlServicePhone = rlServicePhone;
    this.rlServiceTel = rlServiceTel;
    this.rlSmartService = rlSmartService;
    this.rlUseGuide = rlUseGuide;
    this.rlUseVideo = rlUseVideo;
    this.rlWechatContact = rlWechatContact;
    this.tvAdd = tvAdd;
    this.tvContact = tvContact;
    this.tvDeviceBrand = tvDeviceBrand;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceType = tvDeviceType;
    this.tvLocation = tvLocation;
    this.tvNavigation = tvNavigation;
    this.tvNearby = tvNearby;
    this.tvServiceExpiration = tvServiceExpiration;
    this.tvServiceState = tvServiceState;
    this.tvShopDuration = tvShopDuration;
    this.tvShopLocation = tvShopLocation;
    this.tvShopName = tvShopName;
    this.tvShopStatus = tvShopStatus;
    this.tvShopTime = tvShopTime;
  }

  /**
   * Returns the same root that bind received, typed as NestedScrollView rather than plain View
   * through the covariant override of ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand with no parent: without one, LayoutInflater has no container to build LayoutParams
   * from, so the root's layout_ attributes in the XML are not applied.
   */
  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, the addView
   * call throws NullPointerException.
   */
  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root, which bind
    // needs, instead of parent. parent is still passed so that it supplies the LayoutParams for
    // the root.
    View root = inflater.inflate(R.layout.fragment_product, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if bind then throws for a missing view, the inflated
      // root is left inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from this layout, including one inflated elsewhere. It performs one
   * lookup per field, thirty-eight in all, on every call, so keeping the returned object is
   * cheaper than calling bind again.
   */
  @NonNull
  public static FragmentProductBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id for the error message.
    int id;
    missingId: {
      // id is reassigned before every lookup so that, when a lookup fails, it still names that
      // view for the error after the block. For example, if ll_empty and tv_add are both absent,
      // the break at ll_empty comes first and tv_add is never checked, so only ll_empty is
      // reported.
      id = R.id.iv_device;
      // The lookup is generic, so its result is cast to ImageView on this assignment; a view of
      // another class under this id throws ClassCastException here instead of reaching the null
      // check.
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ShapeableImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.layout_device;
      ConstraintLayout layoutDevice = ViewBindings.findChildViewById(rootView, id);
      if (layoutDevice == null) {
        break missingId;
      }

      id = R.id.layout_store;
      ConstraintLayout layoutStore = ViewBindings.findChildViewById(rootView, id);
      if (layoutStore == null) {
        break missingId;
      }

      id = R.id.ll_device;
      LinearLayout llDevice = ViewBindings.findChildViewById(rootView, id);
      if (llDevice == null) {
        break missingId;
      }

      id = R.id.ll_device_info;
      LinearLayout llDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceInfo == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.ll_info_row;
      LinearLayout llInfoRow = ViewBindings.findChildViewById(rootView, id);
      if (llInfoRow == null) {
        break missingId;
      }

      id = R.id.ll_nearby;
      LinearLayout llNearby = ViewBindings.findChildViewById(rootView, id);
      if (llNearby == null) {
        break missingId;
      }

      id = R.id.ll_nearby_empty;
      LinearLayout llNearbyEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llNearbyEmpty == null) {
        break missingId;
      }

      id = R.id.ll_tags;
      LinearLayout llTags = ViewBindings.findChildViewById(rootView, id);
      if (llTags == null) {
        break missingId;
      }

      // Lookups continue in the same pattern; a null result at any step skips all later ones, and
      // the error names only that step's id.
      id = R.id.recycle_question;
      RecyclerView recycleQuestion = ViewBindings.findChildViewById(rootView, id);
      if (recycleQuestion == null) {
        break missingId;
      }

      id = R.id.rl_after_sale;
      LinearLayout rlAfterSale = ViewBindings.findChildViewById(rootView, id);
      if (rlAfterSale == null) {
        break missingId;
      }

      id = R.id.rl_broken_repair;
      LinearLayout rlBrokenRepair = ViewBindings.findChildViewById(rootView, id);
      if (rlBrokenRepair == null) {
        break missingId;
      }

      id = R.id.rl_feedback;
      LinearLayout rlFeedback = ViewBindings.findChildViewById(rootView, id);
      if (rlFeedback == null) {
        break missingId;
      }

      id = R.id.rl_nearby_more;
      RelativeLayout rlNearbyMore = ViewBindings.findChildViewById(rootView, id);
      if (rlNearbyMore == null) {
        break missingId;
      }

      id = R.id.rl_questions;
      RelativeLayout rlQuestions = ViewBindings.findChildViewById(rootView, id);
      if (rlQuestions == null) {
        break missingId;
      }

      id = R.id.rl_service_phone;
      RelativeLayout rlServicePhone = ViewBindings.findChildViewById(rootView, id);
      if (rlServicePhone == null) {
        break missingId;
      }

      id = R.id.rl_service_tel;
      LinearLayout rlServiceTel = ViewBindings.findChildViewById(rootView, id);
      if (rlServiceTel == null) {
        break missingId;
      }

      id = R.id.rl_smart_service;
      RelativeLayout rlSmartService = ViewBindings.findChildViewById(rootView, id);
      if (rlSmartService == null) {
        break missingId;
      }

      id = R.id.rl_use_guide;
      LinearLayout rlUseGuide = ViewBindings.findChildViewById(rootView, id);
      if (rlUseGuide == null) {
        break missingId;
      }

      id = R.id.rl_use_video;
      LinearLayout rlUseVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlUseVideo == null) {
        break missingId;
      }

      id = R.id.rl_wechat_contact;
      LinearLayout rlWechatContact = ViewBindings.findChildViewById(rootView, id);
      if (rlWechatContact == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      TextView tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tv_device_brand;
      TextView tvDeviceBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceBrand == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_type;
      TextView tvDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceType == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_navigation;
      TextView tvNavigation = ViewBindings.findChildViewById(rootView, id);
      if (tvNavigation == null) {
        break missingId;
      }

      id = R.id.tv_nearby;
      TextView tvNearby = ViewBindings.findChildViewById(rootView, id);
      if (tvNearby == null) {
        break missingId;
      }

      id = R.id.tv_service_expiration;
      TextView tvServiceExpiration = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceExpiration == null) {
        break missingId;
      }

      id = R.id.tv_service_state;
      TextView tvServiceState = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceState == null) {
        break missingId;
      }

      id = R.id.tv_shop_duration;
      TextView tvShopDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvShopDuration == null) {
        break missingId;
      }

      id = R.id.tv_shop_location;
      TextView tvShopLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvShopLocation == null) {
        break missingId;
      }

      id = R.id.tv_shop_name;
      TextView tvShopName = ViewBindings.findChildViewById(rootView, id);
      if (tvShopName == null) {
        break missingId;
      }

      id = R.id.tv_shop_status;
      TextView tvShopStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvShopStatus == null) {
        break missingId;
      }

      id = R.id.tv_shop_time;
      TextView tvShopTime = ViewBindings.findChildViewById(rootView, id);
      if (tvShopTime == null) {
        break missingId;
      }

      // The root is cast only after all thirty-eight lookups succeed, so a root that is not a
      // NestedScrollView but holds every child fails with ClassCastException rather than with the
      // missing-view message.
      return new FragmentProductBinding((NestedScrollView) rootView, ivDevice, ivLocation,
          layoutDevice, layoutStore, llDevice, llDeviceInfo, llEmpty, llInfoRow, llNearby,
          llNearbyEmpty, llTags, recycleQuestion, rlAfterSale, rlBrokenRepair, rlFeedback,
          rlNearbyMore, rlQuestions, rlServicePhone, rlServiceTel, rlSmartService, rlUseGuide,
          rlUseVideo, rlWechatContact, tvAdd, tvContact, tvDeviceBrand, tvDeviceName, tvDeviceType,
          tvLocation, tvNavigation, tvNearby, tvServiceExpiration, tvServiceState, tvShopDuration,
          tvShopLocation, tvShopName, tvShopStatus, tvShopTime);
    }
    // id still holds the value set just before the failed lookup. getResourceName turns it into
    // package:type/entry form, such as a string ending in :id/tv_shop_time when only the last
    // lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached from bind and from both inflate methods, since they end in bind; the message carries
    // the resource name, not the raw int id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
