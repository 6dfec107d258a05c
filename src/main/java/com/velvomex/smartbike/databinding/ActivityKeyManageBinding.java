/*
 * Gives typed access to the key-management screen's add_key text, back image, key RecyclerView and
 * key count text under a ConstraintLayout root. inflate creates the tree and hands it to bind.
 * bind resolves the four ids in order and builds the binding only when all are present. Otherwise
 * it throws naming the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

/**
 * Binding for activity_key_manage.
 */
public final class ActivityKeyManageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addKey;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView listKey;

  @NonNull
  public final TextView tvKeyNum;

  /**
   * Private, so every instance has passed bind's checks.
   */
  private ActivityKeyManageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addKey,
      @NonNull ImageView ivBack, @NonNull RecyclerView listKey, @NonNull TextView tvKeyNum) {
    this.rootView = rootView;
    this.addKey = addKey;
    this.ivBack = ivBack;
    this.listKey = listKey;
    this.tvKeyNum = tvKeyNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKeyManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root itself when attachToParent is true. A null
   * parent in that case throws NullPointerException.
   */
  @NonNull
  public static ActivityKeyManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_key_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKeyManageBinding bind(@NonNull View rootView) {
    // Order is add_key, iv_back, list_key, tv_key_num. If only list_key is missing, the first two
    // lookups succeed and the message names list_key.
    int id;
    missingId: {
      id = R.id.add_key;
      TextView addKey = ViewBindings.findChildViewById(rootView, id);
      if (addKey == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.list_key;
      RecyclerView listKey = ViewBindings.findChildViewById(rootView, id);
      if (listKey == null) {
        break missingId;
      }

      id = R.id.tv_key_num;
      TextView tvKeyNum = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyNum == null) {
        break missingId;
      }

      // The root element must be a ConstraintLayout or this cast throws.
      return new ActivityKeyManageBinding((ConstraintLayout) rootView, addKey, ivBack, listKey,
          tvKeyNum);
    }
    // getResourceName throws Resources.NotFoundException if the id does not belong to rootView's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
