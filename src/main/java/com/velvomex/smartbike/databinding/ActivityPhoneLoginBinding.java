/*
 * Collects typed references to the seven required views in the activity_phone_login layout.
 * Callers get an instance in one of two ways: an inflate overload inflates the layout and calls
 * bind, or bind is called on an existing tree. bind checks each required id before the private
 * constructor runs. All fields are final, so the set of views is fixed once the binding exists.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

/**
 * Binding for activity_phone_login.
 */
public final class ActivityPhoneLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout layoutAgree;

  @NonNull
  public final TextView tvAgreeText;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvPhoneCountry;

  private ActivityPhoneLoginBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkbox,
      @NonNull EditText etPhone, @NonNull ImageView ivBack, @NonNull LinearLayout layoutAgree,
      @NonNull TextView tvAgreeText, @NonNull TextView tvGetCode, @NonNull TextView tvPhoneCountry) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.etPhone = etPhone;
    this.ivBack = ivBack;
    this.layoutAgree = layoutAgree;
    this.tvAgreeText = tvAgreeText;
    this.tvGetCode = tvGetCode;
    this.tvPhoneCountry = tvPhoneCountry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, so the root gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the layout params here, and attachToParent alone decides
    // whether addView runs. A true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_phone_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneLoginBinding bind(@NonNull View rootView) {
    // Records which id is being resolved; its value when the block exits early names the missing
    // view.
    int id;
    missingId: {
      id = R.id.checkbox;
      // The lookup's result is assigned to a CheckBox variable, so a view with this id but of
      // another class fails with ClassCastException instead of returning null.
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_agree;
      LinearLayout layoutAgree = ViewBindings.findChildViewById(rootView, id);
      if (layoutAgree == null) {
        break missingId;
      }

      id = R.id.tv_agree_text;
      TextView tvAgreeText = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreeText == null) {
        break missingId;
      }

      id = R.id.tv_get_code;
      TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCode == null) {
        break missingId;
      }

      id = R.id.tv_phone_country;
      TextView tvPhoneCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneCountry == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the root itself must be a ConstraintLayout
      // or this cast throws.
      return new ActivityPhoneLoginBinding((ConstraintLayout) rootView, checkbox, etPhone, ivBack,
          layoutAgree, tvAgreeText, tvGetCode, tvPhoneCountry);
    }
    // Runs only after a break; for example, a layout without et_phone reports a name of the form
    // package:id/et_phone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
