/*
 * Gives typed access to the views of the user management layout: two images, a RecyclerView, a
 * title bar and three text views. The inflate methods create the layout and then call bind, while
 * bind can also be used on a root inflated elsewhere. bind resolves the seven children by id in a
 * fixed order and constructs the binding only if none is missing. A missing view ends in an
 * exception that names the first absent id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

public final class ActivityUserManageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFamily;

  @NonNull
  public final RecyclerView recycleFamily;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvAddFamily;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; callers obtain instances through bind or inflate, which hand over only references
   * that have passed their null checks.
   */
  private ActivityUserManageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivFamily, @NonNull RecyclerView recycleFamily,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvAddFamily, @NonNull TextView tvTip,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivFamily = ivFamily;
    this.recycleFamily = recycleFamily;
    this.rlTitle = rlTitle;
    this.tvAddFamily = tvAddFamily;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Hands back the root that bind was given, which is the whole layout rather than any child
    // field.
    return rootView;
  }

  @NonNull
  public static ActivityUserManageBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching; the caller must add the returned
    // root to a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the layout root, which is what bind expects.
    // Attachment follows by hand, and it needs parent to be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_user_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserManageBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Lookups run top to bottom, and each break leaves id pointing at the failed lookup. If
    // iv_family and tv_tip were both absent, the error names iv_family because it is checked
    // first.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_family;
      ImageView ivFamily = ViewBindings.findChildViewById(rootView, id);
      if (ivFamily == null) {
        break missingId;
      }

      id = R.id.recycle_family;
      // As with the other lookups, a view with this id but of a different class would fail with a
      // cast error here rather than with null.
      RecyclerView recycleFamily = ViewBindings.findChildViewById(rootView, id);
      if (recycleFamily == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_add_family;
      TextView tvAddFamily = ViewBindings.findChildViewById(rootView, id);
      if (tvAddFamily == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The root handed to bind must itself be a
      // ConstraintLayout, or this cast throws.
      return new ActivityUserManageBinding((ConstraintLayout) rootView, ivBack, ivFamily,
          recycleFamily, rlTitle, tvAddFamily, tvTip, tvTitle);
    }
    // Maps the id of the first failed lookup to its resource name so the exception message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
