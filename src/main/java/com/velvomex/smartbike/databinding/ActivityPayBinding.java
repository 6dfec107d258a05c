/*
 * Gives typed access to the fifteen required views of the activity_pay layout, among them a
 * CardView, three CheckBoxes, a RecyclerView and several TextViews. inflate builds the view tree
 * from the resource and passes it to bind. bind looks up each view by id in a fixed order and
 * stops at the first one it cannot find. It returns a binding only when all fifteen views exist.
 * The binding only holds references: checked state, click handling and list adapters are all left
 * to whoever uses it.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

/**
 * Binding for activity_pay.
 */
public final class ActivityPayBinding implements ViewBinding {
  /**
   * Top-level view of the layout; bind casts it to ConstraintLayout, and getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView card;

  /**
   * checkAlipay, checkbox and checkWechat are independent CheckBox references; nothing in this
   * class links their checked states.
   */
  @NonNull
  public final CheckBox checkAlipay;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final CheckBox checkWechat;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDevice;

  /**
   * The RecyclerView is stored without an adapter or layout manager, so the caller must set both
   * before it shows any items.
   */
  @NonNull
  public final RecyclerView recyclePrice;

  @NonNull
  public final RelativeLayout rlAlipay;

  @NonNull
  public final RelativeLayout rlWechat;

  @NonNull
  public final TextView tvAgreeText;

  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvPay;

  @NonNull
  public final TextView tvPayTips;

  @NonNull
  public final TextView tvPeriod;

  /**
   * Private, so every instance is built by bind from views that were all found.
   */
  private ActivityPayBinding(@NonNull ConstraintLayout rootView, @NonNull CardView card,
      @NonNull CheckBox checkAlipay, @NonNull CheckBox checkbox, @NonNull CheckBox checkWechat,
      @NonNull ImageView ivBack, @NonNull ImageView ivDevice, @NonNull RecyclerView recyclePrice,
      @NonNull RelativeLayout rlAlipay, @NonNull RelativeLayout rlWechat,
      @NonNull TextView tvAgreeText, @NonNull TextView tvDevice, @NonNull TextView tvLabel,
      @NonNull TextView tvPay, @NonNull TextView tvPayTips, @NonNull TextView tvPeriod) {
    this.rootView = rootView;
    this.card = card;
    this.checkAlipay = checkAlipay;
    this.checkbox = checkbox;
    this.checkWechat = checkWechat;
    this.ivBack = ivBack;
    this.ivDevice = ivDevice;
    this.recyclePrice = recyclePrice;
    this.rlAlipay = rlAlipay;
    this.rlWechat = rlWechat;
    this.tvAgreeText = tvAgreeText;
    this.tvDevice = tvDevice;
    this.tvLabel = tvLabel;
    this.tvPay = tvPay;
    this.tvPayTips = tvPayTips;
    this.tvPeriod = tvPeriod;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form uses no parent and no attachment, leaving the caller to attach the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater create fitting layout params, while attachToRoot stays false so
    // that attaching happens only in the branch below.
    View root = inflater.inflate(R.layout.activity_pay, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    // Any missing view makes bind throw after the root has already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPayBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after an early break it still holds the id that returned null.
    int id;
    // The lookups run in the order the fields are passed to the constructor. For example, if
    // rl_wechat is absent, the eight lookups before it succeed, id is R.id.rl_wechat at the break,
    // and the remaining six are skipped.
    missingId: {
      id = R.id.card;
      // findChildViewById looks among the root's descendants for a view with this id.
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.check_alipay;
      CheckBox checkAlipay = ViewBindings.findChildViewById(rootView, id);
      if (checkAlipay == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.check_wechat;
      CheckBox checkWechat = ViewBindings.findChildViewById(rootView, id);
      if (checkWechat == null) {
        break missingId;
      }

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

      id = R.id.recycle_price;
      RecyclerView recyclePrice = ViewBindings.findChildViewById(rootView, id);
      if (recyclePrice == null) {
        break missingId;
      }

      id = R.id.rl_alipay;
      RelativeLayout rlAlipay = ViewBindings.findChildViewById(rootView, id);
      if (rlAlipay == null) {
        break missingId;
      }

      id = R.id.rl_wechat;
      RelativeLayout rlWechat = ViewBindings.findChildViewById(rootView, id);
      if (rlWechat == null) {
        break missingId;
      }

      id = R.id.tv_agree_text;
      TextView tvAgreeText = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreeText == null) {
        break missingId;
      }

      id = R.id.tv_device;
      TextView tvDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDevice == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_pay;
      TextView tvPay = ViewBindings.findChildViewById(rootView, id);
      if (tvPay == null) {
        break missingId;
      }

      id = R.id.tv_pay_tips;
      TextView tvPayTips = ViewBindings.findChildViewById(rootView, id);
      if (tvPayTips == null) {
        break missingId;
      }

      id = R.id.tv_period;
      TextView tvPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvPeriod == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; it throws a ClassCastException if the root
      // is not a ConstraintLayout.
      return new ActivityPayBinding((ConstraintLayout) rootView, card, checkAlipay, checkbox,
          checkWechat, ivBack, ivDevice, recyclePrice, rlAlipay, rlWechat, tvAgreeText, tvDevice,
          tvLabel, tvPay, tvPayTips, tvPeriod);
    }
    // Resolves the failing id to its resource name, using the root view's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as a NullPointerException carrying the id name, so a binding with
    // a null field can never be returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
