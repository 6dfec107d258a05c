/*
 * Binds the activity_setting layout to final typed fields, so screen code gets its nine child
 * views through one object. Both inflate overloads create the view tree from
 * R.layout.activity_setting and hand the root to bind. bind searches rootView for each required id
 * in turn and builds the instance only when none is missing. A layout that lacks any of these ids
 * makes bind throw a NullPointerException, so the caller never receives a binding with unset
 * fields. getRoot gives back the same ConstraintLayout that bind was given, so it can be passed to
 * setContentView or a similar call.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Reachable only through getRoot; it holds the object that bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rlAccount;

  @NonNull
  public final RelativeLayout rlCancelAccount;

  @NonNull
  public final RelativeLayout rlSecretPolicy;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlUseAgreement;

  @NonNull
  public final RelativeLayout rlUserAgreement;

  @NonNull
  public final RelativeLayout rlUserData;

  @NonNull
  public final TextView tvLogout;

  private ActivitySettingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull RelativeLayout rlAccount, @NonNull RelativeLayout rlCancelAccount,
      @NonNull RelativeLayout rlSecretPolicy, @NonNull RelativeLayout rlTitle,
      @NonNull RelativeLayout rlUseAgreement, @NonNull RelativeLayout rlUserAgreement,
      @NonNull RelativeLayout rlUserData, @NonNull TextView tvLogout) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rlAccount = rlAccount;
    this.rlCancelAccount = rlCancelAccount;
    this.rlSecretPolicy = rlSecretPolicy;
    this.rlTitle = rlTitle;
    this.rlUseAgreement = rlUseAgreement;
    this.rlUserAgreement = rlUserAgreement;
    this.rlUserData = rlUserData;
    this.tvLogout = tvLogout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root stands alone until the
    // caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; the false flag
    // keeps the inflater from attaching the view itself.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // Attaching happens here instead of inside the inflater, and it dereferences parent, so a null
    // parent with true fails with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // The lookups run in a fixed order, and the first null ends the search. If rl_title and
    // rl_user_data were both missing, the message would name only rl_title, because rl_title is
    // checked first.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rl_account;
      RelativeLayout rlAccount = ViewBindings.findChildViewById(rootView, id);
      if (rlAccount == null) {
        break missingId;
      }

      id = R.id.rl_cancel_account;
      RelativeLayout rlCancelAccount = ViewBindings.findChildViewById(rootView, id);
      if (rlCancelAccount == null) {
        break missingId;
      }

      id = R.id.rl_secret_policy;
      RelativeLayout rlSecretPolicy = ViewBindings.findChildViewById(rootView, id);
      if (rlSecretPolicy == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rl_use_agreement;
      RelativeLayout rlUseAgreement = ViewBindings.findChildViewById(rootView, id);
      if (rlUseAgreement == null) {
        break missingId;
      }

      id = R.id.rl_user_agreement;
      RelativeLayout rlUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (rlUserAgreement == null) {
        break missingId;
      }

      id = R.id.rl_user_data;
      RelativeLayout rlUserData = ViewBindings.findChildViewById(rootView, id);
      if (rlUserData == null) {
        break missingId;
      }

      id = R.id.tv_logout;
      TextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      // Runs only after all nine lookups returned views; a root that is not a ConstraintLayout
      // fails this cast with ClassCastException.
      return new ActivitySettingBinding((ConstraintLayout) rootView, ivBack, rlAccount,
          rlCancelAccount, rlSecretPolicy, rlTitle, rlUseAgreement, rlUserAgreement, rlUserData,
          tvLogout);
    }
    // The lookup uses rootView's own resources, so the reported name is the readable
    // package:type/entry form of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
