/*
 * Binds the back-to-edit and verified buttons, both TextViews, of the dialog_verify_redeem layout
 * under a LinearLayout root. inflate creates the layout and passes its root to bind. bind looks up
 * btn_back_edit then btn_verified and throws on the first one missing, so both fields are non-null
 * on any returned binding.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

/**
 * Binding for dialog_verify_redeem.
 */
public final class DialogVerifyRedeemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBackEdit;

  @NonNull
  public final TextView btnVerified;

  private DialogVerifyRedeemBinding(@NonNull LinearLayout rootView, @NonNull TextView btnBackEdit,
      @NonNull TextView btnVerified) {
    this.rootView = rootView;
    this.btnBackEdit = btnBackEdit;
    this.btnVerified = btnVerified;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVerifyRedeemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVerifyRedeemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent supplies only layout params. When attachToParent is
    // true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.dialog_verify_redeem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVerifyRedeemBinding bind(@NonNull View rootView) {
    int id;
    // id records the id under lookup, so after a break the shared throw names exactly the view
    // that was not found, for example btn_verified when only that one is absent.
    missingId: {
      id = R.id.btn_back_edit;
      TextView btnBackEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnBackEdit == null) {
        break missingId;
      }

      id = R.id.btn_verified;
      TextView btnVerified = ViewBindings.findChildViewById(rootView, id);
      if (btnVerified == null) {
        break missingId;
      }

      return new DialogVerifyRedeemBinding((LinearLayout) rootView, btnBackEdit, btnVerified);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
