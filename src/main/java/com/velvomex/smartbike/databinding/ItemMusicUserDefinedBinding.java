/*
 * Holds the root of item_music_user_defined and its name, tag and tip texts plus the child with id
 * view, so list code reaches them without repeated searches. inflate builds the view tree and
 * hands it to bind. bind resolves every child in a fixed order and refuses to build a partial
 * holder. If any child is absent, the exception names that one resource id.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

/**
 * Binding for item_music_user_defined.
 */
public final class ItemMusicUserDefinedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final View view;

  private ItemMusicUserDefinedBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvName,
      @NonNull TextView tvTag, @NonNull TextView tvTip, @NonNull View view) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvTag = tvTag;
    this.tvTip = tvTip;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicUserDefinedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicUserDefinedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only used for layout params during inflation. When attachToParent is true the root
    // is added afterwards, so a null parent then fails at addView.
    View root = inflater.inflate(R.layout.item_music_user_defined, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicUserDefinedBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search. When a lookup returns null, the break lands on the code
    // below with the id of the child that was not found.
    missingId: {
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all four children exist. The root is cast to ConstraintLayout, so a
      // different root type throws instead.
      return new ItemMusicUserDefinedBinding((ConstraintLayout) rootView, tvName, tvTag, tvTip, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
