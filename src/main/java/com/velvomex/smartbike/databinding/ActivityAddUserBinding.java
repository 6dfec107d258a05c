/*
 * Inflates or wraps the activity_add_user layout and exposes a nickname field, back and contact
 * image views, and a next text view as public final fields. Construction goes only through bind.
 * bind verifies each of the four ids under the root in a fixed order before building the instance,
 * so every field is non-null afterward.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

/**
 * Binding for activity_add_user.
 */
public final class ActivityAddUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etNickname;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivContact;

  @NonNull
  public final TextView tvNext;

  private ActivityAddUserBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etNickname,
      @NonNull ImageView ivBack, @NonNull ImageView ivContact, @NonNull TextView tvNext) {
    this.rootView = rootView;
    this.etNickname = etNickname;
    this.ivBack = ivBack;
    this.ivContact = ivContact;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root view handed to bind, the view that holds all four children.
    return rootView;
  }

  @NonNull
  public static ActivityAddUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_user, parent, false);
    // addView is reached only when attachToParent is true, and in that case parent must not be
    // null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddUserBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block lets each failed lookup jump straight to the error path with a single break,
    // leaving id set to the absent view's id.
    missingId: {
      id = R.id.et_nickname;
      EditText etNickname = ViewBindings.findChildViewById(rootView, id);
      if (etNickname == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_contact;
      ImageView ivContact = ViewBindings.findChildViewById(rootView, id);
      if (ivContact == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      return new ActivityAddUserBinding((ConstraintLayout) rootView, etNickname, ivBack, ivContact,
          tvNext);
    }
    // Looks up the resource name of the absent id, so the exception message reads as a name rather
    // than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
