/*
 * Inflates or wraps the light-list layout and exposes its root ConstraintLayout plus a back image,
 * a RecyclerView and a title row as public final fields. Both inflate paths finish in bind. bind
 * only constructs an instance after all three lookups succeed, and otherwise throws with the name
 * of the first ID it could not find.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

public final class ActivityLightListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView recycleLight;

  @NonNull
  public final RelativeLayout rlTitle;

  /**
   * Reachable only from bind, which guarantees every argument is non-null.
   */
  private ActivityLightListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull RecyclerView recycleLight, @NonNull RelativeLayout rlTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.recycleLight = recycleLight;
    this.rlTitle = rlTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLightListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent container and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLightListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params; attaching separately below keeps root
    // pointing at the inflated view rather than the parent, which is what bind must receive.
    View root = inflater.inflate(R.layout.activity_light_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLightListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds the missing view's ID.
    int id;
    missingId: {
      id = R.id.iv_back;
      // Lookups run in the order iv_back, recycle_light, rl_title, so if several are missing only
      // the earliest one is named in the exception.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.recycle_light;
      RecyclerView recycleLight = ViewBindings.findChildViewById(rootView, id);
      if (recycleLight == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other root fails with
      // ClassCastException before the binding is built.
      return new ActivityLightListBinding((ConstraintLayout) rootView, ivBack, recycleLight,
          rlTitle);
    }
    // getResourceName yields a name such as "…:id/recycle_light", which makes the failing layout
    // entry identifiable from the message alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
