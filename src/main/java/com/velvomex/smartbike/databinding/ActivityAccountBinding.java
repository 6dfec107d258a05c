/*
 * Binds the activity_account layout by inflating it, then resolving a cancel-account row and a
 * phone text view by id into final fields on a ConstraintLayout root. The inflate overloads feed
 * bind, which either returns a complete binding or throws NullPointerException naming the absent
 * id.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

/**
 * Binding for activity_account.
 */
public final class ActivityAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout rlCancelAccount;

  @NonNull
  public final TextView tvPhone;

  private ActivityAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout rlCancelAccount, @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.rlCancelAccount = rlCancelAccount;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the code after the labeled block can name whichever view
    // was not found.
    int id;
    missingId: {
      id = R.id.rl_cancel_account;
      RelativeLayout rlCancelAccount = ViewBindings.findChildViewById(rootView, id);
      if (rlCancelAccount == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root must be a ConstraintLayout or the cast
      // throws ClassCastException.
      return new ActivityAccountBinding((ConstraintLayout) rootView, rlCancelAccount, tvPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so a binding never holds a null view field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
