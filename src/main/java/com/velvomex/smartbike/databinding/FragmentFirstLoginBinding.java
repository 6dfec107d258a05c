/*
 * Gives typed access to the four child views of R.layout.fragment_first_login, whose root is a
 * ConstraintLayout. Instances come only from bind, reached directly or through either inflate
 * overload. bind requires all four ids to be present and throws for the first one that is missing.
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

import com.airbnb.lottie.LottieAnimationView;
import com.velvomex.smartbike.R;

public final class FragmentFirstLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final TextView tvBind;

  @NonNull
  public final TextView tvTry;

  /**
   * Stores the found views as final fields. It is reachable only from bind, after every view was
   * found.
   */
  private FragmentFirstLoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivDevice,
      @NonNull LottieAnimationView lottieView, @NonNull TextView tvBind, @NonNull TextView tvTry) {
    this.rootView = rootView;
    this.ivDevice = ivDevice;
    this.lottieView = lottieView;
    this.tvBind = tvBind;
    this.tvTry = tvTry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirstLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new tree detached with no parent-derived layout params. The caller attaches
    // getRoot where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFirstLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching manually keeps the returned view equal to the layout's root.
    // With true, the inflater would return parent instead, and bind would receive parent.
    View root = inflater.inflate(R.layout.fragment_first_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFirstLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookup order decides which id is reported: iv_device, lottie_view, tv_bind, then tv_try.
    // The first null wins.
    missingId: {
      id = R.id.iv_device;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.tv_bind;
      TextView tvBind = ViewBindings.findChildViewById(rootView, id);
      if (tvBind == null) {
        break missingId;
      }

      id = R.id.tv_try;
      TextView tvTry = ViewBindings.findChildViewById(rootView, id);
      if (tvTry == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentFirstLoginBinding((ConstraintLayout) rootView, ivDevice, lottieView,
          tvBind, tvTry);
    }
    // Reached only through break, with id naming the failed lookup, for example
    // com.velvomex.smartbike:id/tv_try when only tv_try is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
