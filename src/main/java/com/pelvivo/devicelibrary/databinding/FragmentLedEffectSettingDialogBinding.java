/*
 * Gives typed access to the LED effect settings dialog. Its controls are an apply button and
 * cancel image, a check box, four CheckedTextViews, a RadioGroup, three seek bars, six
 * LinearLayout containers and three hue rows. inflate builds the tree and passes it to bind, which
 * looks up every required child in a fixed order and throws on the first absent id. The three hue
 * rows are included copies of one layout. Each row is found as a plain View and wrapped by
 * LayoutLedEffectHueBinding.bind, so callers reach its inner controls through that nested binding
 * rather than directly.
 */
package com.pelvivo.devicelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivo.devicelibrary.R;

public final class FragmentLedEffectSettingDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final CheckBox cbSpeedIntensity;

  @NonNull
  public final CheckedTextView ctvBackward;

  @NonNull
  public final CheckedTextView ctvFlip;

  @NonNull
  public final CheckedTextView ctvFlipflop;

  @NonNull
  public final CheckedTextView ctvPingpong;

  /**
   * The LinearLayout fields are bound as containers only. Their children are not exposed unless
   * they are listed as fields of their own.
   */
  @NonNull
  public final LinearLayout llLedEffectBrightness;

  @NonNull
  public final LinearLayout llLedEffectChannel;

  /**
   * Nested binding for the first hue row. All three rows share one layout, so their inner ids
   * repeat. Wrapping each row separately keeps each row's seek bar and text views distinct, which
   * a lookup of those ids from the dialog root would not do.
   */
  @NonNull
  public final LayoutLedEffectHueBinding llLedEffectHue0;

  @NonNull
  public final LayoutLedEffectHueBinding llLedEffectHue1;

  @NonNull
  public final LayoutLedEffectHueBinding llLedEffectHue2;

  @NonNull
  public final LinearLayout llLedEffectPlayCount;

  @NonNull
  public final LinearLayout llLedEffectPlayMode;

  @NonNull
  public final LinearLayout llLedEffectPlaySpeed;

  @NonNull
  public final LinearLayout panelSbSpeed;

  @NonNull
  public final RadioGroup rbChannels;

  @NonNull
  public final SeekBar sbBrightness;

  @NonNull
  public final SeekBar sbPlayCount;

  @NonNull
  public final SeekBar sbPlaySpeed;

  @NonNull
  public final TextView tvPlayCount;

  /**
   * Private, so instances come only from bind, which ensures every field is non-null.
   */
  private FragmentLedEffectSettingDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnApply, @NonNull ImageView btnCancel, @NonNull CheckBox cbSpeedIntensity,
      @NonNull CheckedTextView ctvBackward, @NonNull CheckedTextView ctvFlip,
      @NonNull CheckedTextView ctvFlipflop, @NonNull CheckedTextView ctvPingpong,
      @NonNull LinearLayout llLedEffectBrightness, @NonNull LinearLayout llLedEffectChannel,
      @NonNull LayoutLedEffectHueBinding llLedEffectHue0,
      @NonNull LayoutLedEffectHueBinding llLedEffectHue1,
      @NonNull LayoutLedEffectHueBinding llLedEffectHue2,
      @NonNull LinearLayout llLedEffectPlayCount, @NonNull LinearLayout llLedEffectPlayMode,
      @NonNull LinearLayout llLedEffectPlaySpeed, @NonNull LinearLayout panelSbSpeed,
      @NonNull RadioGroup rbChannels, @NonNull SeekBar sbBrightness, @NonNull SeekBar sbPlayCount,
      @NonNull SeekBar sbPlaySpeed, @NonNull TextView tvPlayCount) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnCancel = btnCancel;
    this.cbSpeedIntensity = cbSpeedIntensity;
    this.ctvBackward = ctvBackward;
    this.ctvFlip = ctvFlip;
    this.ctvFlipflop = ctvFlipflop;
    this.ctvPingpong = ctvPingpong;
    this.llLedEffectBrightness = llLedEffectBrightness;
    this.llLedEffectChannel = llLedEffectChannel;
    this.llLedEffectHue0 = llLedEffectHue0;
    this.llLedEffectHue1 = llLedEffectHue1;
    this.llLedEffectHue2 = llLedEffectHue2;
    this.llLedEffectPlayCount = llLedEffectPlayCount;
    this.llLedEffectPlayMode = llLedEffectPlayMode;
    this.llLedEffectPlaySpeed = llLedEffectPlaySpeed;
    this.panelSbSpeed = panelSbSpeed;
    this.rbChannels = rbChannels;
    this.sbBrightness = sbBrightness;
    this.sbPlayCount = sbPlayCount;
    this.sbPlaySpeed = sbPlaySpeed;
    this.tvPlayCount = tvPlayCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLedEffectSettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLedEffectSettingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root stays the inflated layout, not the parent that LayoutInflater
    // would otherwise return. parent still shapes the root's layout params. Any attachment happens
    // on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_led_effect_setting_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLedEffectSettingDialogBinding bind(@NonNull View rootView) {
    int id;
    // All lookups share id, and a failed lookup leaves id on that view, so the error after the
    // block names it. Views are checked in the listed order, so only the first missing one is
    // reported.
    missingId: {
      id = R.id.btn_apply;
      Button btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.cb_speed_intensity;
      CheckBox cbSpeedIntensity = ViewBindings.findChildViewById(rootView, id);
      if (cbSpeedIntensity == null) {
        break missingId;
      }

      id = R.id.ctv_backward;
      CheckedTextView ctvBackward = ViewBindings.findChildViewById(rootView, id);
      if (ctvBackward == null) {
        break missingId;
      }

      id = R.id.ctv_flip;
      CheckedTextView ctvFlip = ViewBindings.findChildViewById(rootView, id);
      if (ctvFlip == null) {
        break missingId;
      }

      id = R.id.ctv_flipflop;
      CheckedTextView ctvFlipflop = ViewBindings.findChildViewById(rootView, id);
      if (ctvFlipflop == null) {
        break missingId;
      }

      id = R.id.ctv_pingpong;
      CheckedTextView ctvPingpong = ViewBindings.findChildViewById(rootView, id);
      if (ctvPingpong == null) {
        break missingId;
      }

      id = R.id.ll_led_effect_brightness;
      LinearLayout llLedEffectBrightness = ViewBindings.findChildViewById(rootView, id);
      if (llLedEffectBrightness == null) {
        break missingId;
      }

      id = R.id.ll_led_effect_channel;
      LinearLayout llLedEffectChannel = ViewBindings.findChildViewById(rootView, id);
      if (llLedEffectChannel == null) {
        break missingId;
      }

      id = R.id.ll_led_effect_hue_0;
      // Looked up as a plain View because the row is bound through its own binding class. That
      // class casts the row's root, so it must be a LinearLayout.
      View llLedEffectHue0 = ViewBindings.findChildViewById(rootView, id);
      if (llLedEffectHue0 == null) {
        break missingId;
      }
      // If the row lacks sb_hue or one of its text views, the nested bind throws its own
      // NullPointerException naming that inner id. The remaining lookups here then never run.
      LayoutLedEffectHueBinding binding_llLedEffectHue0 = LayoutLedEffectHueBinding.bind(llLedEffectHue0);

      id = R.id.ll_led_effect_hue_1;
      View llLedEffectHue1 = ViewBindings.findChildViewById(rootView, id);
      if (llLedEffectHue1 == null) {
        break missingId;
      }
      // Second hue row, bound through the same nested binding.
      LayoutLedEffectHueBinding binding_llLedEffectHue1 = LayoutLedEffectHueBinding.bind(llLedEffectHue1);

      id = R.id.ll_led_effect_hue_2;
      View llLedEffectHue2 = ViewBindings.findChildViewById(rootView, id);
      if (llLedEffectHue2 == null) {
        break missingId;
      }
      // Third hue row, bound the same way.
      LayoutLedEffectHueBinding binding_llLedEffectHue2 = LayoutLedEffectHueBinding.bind(llLedEffectHue2);

      id = R.id.ll_led_effect_play_count;
      LinearLayout llLedEffectPlayCount = ViewBindings.findChildViewById(rootView, id);
      if (llLedEffectPlayCount == null) {
        break missingId;
      }

      id = R.id.ll_led_effect_play_mode;
      LinearLayout llLedEffectPlayMode = ViewBindings.findChildViewById(rootView, id);
      if (llLedEffectPlayMode == null) {
        break missingId;
      }

      id = R.id.ll_led_effect_play_speed;
      LinearLayout llLedEffectPlaySpeed = ViewBindings.findChildViewById(rootView, id);
      if (llLedEffectPlaySpeed == null) {
        break missingId;
      }

      id = R.id.panel_sb_speed;
      LinearLayout panelSbSpeed = ViewBindings.findChildViewById(rootView, id);
      if (panelSbSpeed == null) {
        break missingId;
      }

      id = R.id.rb_channels;
      // Typed as RadioGroup, so a view of another class under this id fails with
      // ClassCastException at this assignment.
      RadioGroup rbChannels = ViewBindings.findChildViewById(rootView, id);
      if (rbChannels == null) {
        break missingId;
      }

      id = R.id.sb_brightness;
      SeekBar sbBrightness = ViewBindings.findChildViewById(rootView, id);
      if (sbBrightness == null) {
        break missingId;
      }

      id = R.id.sb_play_count;
      SeekBar sbPlayCount = ViewBindings.findChildViewById(rootView, id);
      if (sbPlayCount == null) {
        break missingId;
      }

      id = R.id.sb_play_speed;
      SeekBar sbPlaySpeed = ViewBindings.findChildViewById(rootView, id);
      if (sbPlaySpeed == null) {
        break missingId;
      }

      id = R.id.tv_play_count;
      TextView tvPlayCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayCount == null) {
        break missingId;
      }

      // Passes the nested hue bindings rather than their raw views, so callers reach hue controls
      // as llLedEffectHue0.sbHue and so on. The root must be a RelativeLayout for the cast.
      return new FragmentLedEffectSettingDialogBinding((RelativeLayout) rootView, btnApply,
          btnCancel, cbSpeedIntensity, ctvBackward, ctvFlip, ctvFlipflop, ctvPingpong,
          llLedEffectBrightness, llLedEffectChannel, binding_llLedEffectHue0, binding_llLedEffectHue1,
          binding_llLedEffectHue2, llLedEffectPlayCount, llLedEffectPlayMode, llLedEffectPlaySpeed,
          panelSbSpeed, rbChannels, sbBrightness, sbPlayCount, sbPlaySpeed, tvPlayCount);
    }
    // Reached only after a break. getResourceName turns the numeric id into a full name of the
    // form package:id/entry, which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
