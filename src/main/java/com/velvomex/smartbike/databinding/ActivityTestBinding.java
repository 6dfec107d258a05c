/*
 * Binds the layout R.layout.activity_test, which holds a ColorPickerView and a preview view, to
 * typed fields. bind checks both ids in order and throws with the id's name if either is absent;
 * otherwise it wraps both with the ConstraintLayout root.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;
import com.velvomex.smartbike.widget.ColorPickerView;

public final class ActivityTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ColorPickerView colorPickerView;

  /**
   * Declared as a plain View, so any view class under colorPreview satisfies bind; only View
   * methods are available on it without a cast.
   */
  @NonNull
  public final View colorPreview;

  private ActivityTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorPickerView colorPickerView, @NonNull View colorPreview) {
    this.rootView = rootView;
    this.colorPickerView = colorPickerView;
    this.colorPreview = colorPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's LayoutParams; attachment is done separately
    // so bind always gets the inflated root.
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Unlike the snake_case ids of the other screens, these ids are camelCase, and the field
      // names match them as written.
      id = R.id.colorPickerView;
      ColorPickerView colorPickerView = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerView == null) {
        break missingId;
      }

      id = R.id.colorPreview;
      View colorPreview = ViewBindings.findChildViewById(rootView, id);
      if (colorPreview == null) {
        break missingId;
      }

      // Both lookups succeeded; the cast requires a ConstraintLayout at the top of activity_test.
      return new ActivityTestBinding((ConstraintLayout) rootView, colorPickerView, colorPreview);
    }
    // id holds R.id.colorPickerView or R.id.colorPreview, whichever lookup failed first; the
    // second is never checked if the first fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
