/*
 * Gives typed access to one hue row: a seek bar and two text views under a LinearLayout root. It
 * is used standalone through inflate and also, in the LED effect dialog, to bind each included hue
 * row. bind looks up the three children under the given root, so each repeated copy of the row
 * keeps its own views.
 */
package com.pelvivo.devicelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivo.devicelibrary.R;

public final class LayoutLedEffectHueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar sbHue;

  @NonNull
  public final TextView tvColorHue;

  @NonNull
  public final TextView tvColorHueTitle;

  private LayoutLedEffectHueBinding(@NonNull LinearLayout rootView, @NonNull SeekBar sbHue,
      @NonNull TextView tvColorHue, @NonNull TextView tvColorHueTitle) {
    this.rootView = rootView;
    this.sbHue = sbHue;
    this.tvColorHue = tvColorHue;
    this.tvColorHueTitle = tvColorHueTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLedEffectHueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLedEffectHueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached first. When attachToParent is true, addView then attaches it, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_led_effect_hue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the row's own LinearLayout root. Any other root type fails the cast when the
   * binding is built.
   */
  @NonNull
  public static LayoutLedEffectHueBinding bind(@NonNull View rootView) {
    int id;
    // The first absent child leaves id set to its own id, so the thrown message names that inner
    // view rather than the include it sits in.
    missingId: {
      id = R.id.sb_hue;
      SeekBar sbHue = ViewBindings.findChildViewById(rootView, id);
      if (sbHue == null) {
        break missingId;
      }

      id = R.id.tv_color_hue;
      TextView tvColorHue = ViewBindings.findChildViewById(rootView, id);
      if (tvColorHue == null) {
        break missingId;
      }

      id = R.id.tv_color_hue_title;
      TextView tvColorHueTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvColorHueTitle == null) {
        break missingId;
      }

      return new LayoutLedEffectHueBinding((LinearLayout) rootView, sbHue, tvColorHue,
          tvColorHueTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
