/*
 * Binds activity_auto_login to a ConstraintLayout root plus a checkbox and four text views.
 * inflate turns the layout into views and hands the root to bind, which looks up the five children
 * by id one after another. Only when all are found does bind call the private constructor;
 * otherwise it throws NullPointerException with the absent id's resource name. The resulting
 * fields are final and never reassigned.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

/**
 * Binding for activity_auto_login.
 */
public final class ActivityAutoLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up under the plain id checkbox; like the other fields, it is set once in the
   * constructor.
   */
  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView tvAgreeText;

  @NonNull
  public final TextView tvAutoLogin;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPhoneLogin;

  private ActivityAutoLoginBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkbox,
      @NonNull TextView tvAgreeText, @NonNull TextView tvAutoLogin, @NonNull TextView tvPhone,
      @NonNull TextView tvPhoneLogin) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.tvAgreeText = tvAgreeText;
    this.tvAutoLogin = tvAutoLogin;
    this.tvPhone = tvPhone;
    this.tvPhoneLogin = tvPhoneLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAutoLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutoLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new root. Passing true would make the inflater
    // return parent instead, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.activity_auto_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAutoLoginBinding bind(@NonNull View rootView) {
    int id;
    // With five lookups, finding the first four but not tv_phone_login sets id to that last id and
    // jumps to the throw.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.tv_agree_text;
      TextView tvAgreeText = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreeText == null) {
        break missingId;
      }

      id = R.id.tv_auto_login;
      TextView tvAutoLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoLogin == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_phone_login;
      TextView tvPhoneLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneLogin == null) {
        break missingId;
      }

      return new ActivityAutoLoginBinding((ConstraintLayout) rootView, checkbox, tvAgreeText,
          tvAutoLogin, tvPhone, tvPhoneLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
