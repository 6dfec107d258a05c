/*
 * Gives typed, non-null handles to the five named views of the activity_phone_code layout. Both
 * inflate overloads build the view tree and then defer to bind, which can also wrap a tree
 * inflated elsewhere. bind resolves each view by id, in declaration order, and hands them to the
 * private constructor. Once built, the binding holds only final references and keeps no other
 * state.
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
import com.velvomex.smartbike.widget.VerificationCodeView;

/**
 * Binding for activity_phone_code.
 */
public final class ActivityPhoneCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnGetAgain;

  @NonNull
  public final VerificationCodeView codeView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvCodeContent;

  @NonNull
  public final TextView tvTip;

  private ActivityPhoneCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnGetAgain, @NonNull VerificationCodeView codeView,
      @NonNull ImageView ivBack, @NonNull TextView tvCodeContent, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.btnGetAgain = btnGetAgain;
    this.codeView = codeView;
    this.ivBack = ivBack;
    this.tvCodeContent = tvCodeContent;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params without adding the view.
    // Attaching is done separately and only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_phone_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneCodeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out of this labeled block with id still set to that
    // view's id, so the later lookups are skipped.
    missingId: {
      id = R.id.btn_get_again;
      TextView btnGetAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnGetAgain == null) {
        break missingId;
      }

      id = R.id.codeView;
      VerificationCodeView codeView = ViewBindings.findChildViewById(rootView, id);
      if (codeView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_code_content;
      TextView tvCodeContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeContent == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      return new ActivityPhoneCodeBinding((ConstraintLayout) rootView, btnGetAgain, codeView,
          ivBack, tvCodeContent, tvTip);
    }
    // Turns the failing id into its resource name for the exception message; when tv_tip is absent
    // the name has the form package:id/tv_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
