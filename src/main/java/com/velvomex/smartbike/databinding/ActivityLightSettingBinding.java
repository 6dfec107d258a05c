/*
 * Inflates or wraps the light-setting layout and holds its root ConstraintLayout plus forty-one
 * required child views: sliders from the app's own widget package, colour cards, a colour picker,
 * rows, switches, a tab bar and text labels. Both inflate overloads hand the inflated root to
 * bind. bind looks up every ID in alphabetical field order and builds the instance only when all
 * of them resolve. Otherwise it throws, naming the first missing ID. Because the constructor is
 * private, every instance has all fields non-null.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.velvomex.smartbike.R;
import com.velvomex.smartbike.widget.ColorPickerView;
import com.velvomex.smartbike.widget.SegmentedSlider;

public final class ActivityLightSettingBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it already typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four SegmentedSlider fields use the app's own widget class; the assignment in bind casts
   * to it, so an ID declared with a different view class throws ClassCastException rather than
   * returning null.
   */
  @NonNull
  public final SegmentedSlider breathSlider;

  @NonNull
  public final SegmentedSlider brightSlider;

  /**
   * One of five colour-named swatch cards; the sixth CardView, singleColor, is looked up later
   * under its own ID.
   */
  @NonNull
  public final CardView cardGreen;

  @NonNull
  public final CardView cardPurple;

  @NonNull
  public final CardView cardRed;

  @NonNull
  public final CardView cardWhite;

  @NonNull
  public final CardView cardYellow;

  /**
   * The field name equals the camelCase ID R.id.colorPickerView, unlike most IDs here, which are
   * snake_case.
   */
  @NonNull
  public final ColorPickerView colorPickerView;

  /**
   * Declared as plain View, so any view class under color_view satisfies bind.
   */
  @NonNull
  public final View colorView;

  @NonNull
  public final SegmentedSlider flowDirectSlider;

  @NonNull
  public final SegmentedSlider flowSlider;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llColors;

  /**
   * Every RelativeLayout row is mandatory: bind checks presence in the hierarchy, not visibility,
   * so a hidden row must still exist in the layout.
   */
  @NonNull
  public final RelativeLayout rlBreathEffect;

  @NonNull
  public final RelativeLayout rlBreathSpeed;

  @NonNull
  public final RelativeLayout rlBright;

  @NonNull
  public final RelativeLayout rlColor;

  @NonNull
  public final RelativeLayout rlColorMode;

  @NonNull
  public final RelativeLayout rlCommonColor;

  @NonNull
  public final RelativeLayout rlEffectMode;

  @NonNull
  public final RelativeLayout rlFlowDirect;

  @NonNull
  public final RelativeLayout rlFlowPosition;

  @NonNull
  public final RelativeLayout rlFlowSpeed;

  @NonNull
  public final RelativeLayout rlGradientEffect;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final CardView singleColor;

  /**
   * Typed as the framework android.widget.Switch; the layout element must be that class or a
   * subclass for the cast in bind to succeed.
   */
  @NonNull
  public final Switch switchBreath;

  @NonNull
  public final Switch switchGradient;

  /**
   * A Material TabLayout, matched like colorPickerView by an ID that is already camelCase.
   */
  @NonNull
  public final TabLayout tabLayout;

  /**
   * The twelve TextView fields come last in bind's lookup order, so a missing label is reported
   * only after all earlier views were found.
   */
  @NonNull
  public final TextView tvBreathSpeed;

  @NonNull
  public final TextView tvBright;

  @NonNull
  public final TextView tvColor;

  @NonNull
  public final TextView tvColorMode;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvEffectMode;

  @NonNull
  public final TextView tvFlowDirect;

  @NonNull
  public final TextView tvFlowPosition;

  @NonNull
  public final TextView tvFlowSpeed;

  @NonNull
  public final TextView tvRecovery;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters are positional, and many share a type (twelve TextViews, twelve RelativeLayouts).
   * Reordering arguments in bind's final call still compiles but would bind views to the wrong
   * fields.
   */
  private ActivityLightSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull SegmentedSlider breathSlider, @NonNull SegmentedSlider brightSlider,
      @NonNull CardView cardGreen, @NonNull CardView cardPurple, @NonNull CardView cardRed,
      @NonNull CardView cardWhite, @NonNull CardView cardYellow,
      @NonNull ColorPickerView colorPickerView, @NonNull View colorView,
      @NonNull SegmentedSlider flowDirectSlider, @NonNull SegmentedSlider flowSlider,
      @NonNull ImageView ivBack, @NonNull LinearLayout llColors,
      @NonNull RelativeLayout rlBreathEffect, @NonNull RelativeLayout rlBreathSpeed,
      @NonNull RelativeLayout rlBright, @NonNull RelativeLayout rlColor,
      @NonNull RelativeLayout rlColorMode, @NonNull RelativeLayout rlCommonColor,
      @NonNull RelativeLayout rlEffectMode, @NonNull RelativeLayout rlFlowDirect,
      @NonNull RelativeLayout rlFlowPosition, @NonNull RelativeLayout rlFlowSpeed,
      @NonNull RelativeLayout rlGradientEffect, @NonNull RelativeLayout rlTitle,
      @NonNull CardView singleColor, @NonNull Switch switchBreath, @NonNull Switch switchGradient,
      @NonNull TabLayout tabLayout, @NonNull TextView tvBreathSpeed, @NonNull TextView tvBright,
      @NonNull TextView tvColor, @NonNull TextView tvColorMode, @NonNull TextView tvConfirm,
      @NonNull TextView tvEffectMode, @NonNull TextView tvFlowDirect,
      @NonNull TextView tvFlowPosition, @NonNull TextView tvFlowSpeed, @NonNull TextView tvRecovery,
      @NonNull TextView tvReset, @NonNull TextView tvTitle) {
    // Plain field assignments with no checks; non-nullness is established entirely by bind before
    // this runs.
    this.rootView = rootView;
    this.breathSlider = breathSlider;
    this.brightSlider = brightSlider;
    this.cardGreen = cardGreen;
    this.cardPurple = cardPurple;
    this.cardRed = cardRed;
    this.cardWhite = cardWhite;
    this.cardYellow = cardYellow;
    this.colorPickerView = colorPickerView;
    this.colorView = colorView;
    this.flowDirectSlider = flowDirectSlider;
    this.flowSlider = flowSlider;
    this.ivBack = ivBack;
    this.llColors = llColors;
    this.rlBreathEffect = rlBreathEffect;
    this.rlBreathSpeed = rlBreathSpeed;
    this.rlBright = rlBright;
    this.rlColor = rlColor;
    this.rlColorMode = rlColorMode;
    this.rlCommonColor = rlCommonColor;
    this.rlEffectMode = rlEffectMode;
    this.rlFlowDirect = rlFlowDirect;
    this.rlFlowPosition = rlFlowPosition;
    this.rlFlowSpeed = rlFlowSpeed;
    this.rlGradientEffect = rlGradientEffect;
    this.rlTitle = rlTitle;
    this.singleColor = singleColor;
    this.switchBreath = switchBreath;
    this.switchGradient = switchGradient;
    this.tabLayout = tabLayout;
    this.tvBreathSpeed = tvBreathSpeed;
    this.tvBright = tvBright;
    this.tvColor = tvColor;
    this.tvColorMode = tvColorMode;
    this.tvConfirm = tvConfirm;
    this.tvEffectMode = tvEffectMode;
    this.tvFlowDirect = tvFlowDirect;
    this.tvFlowPosition = tvFlowPosition;
    this.tvFlowSpeed = tvFlowSpeed;
    this.tvRecovery = tvRecovery;
    this.tvReset = tvReset;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object bind cast and stored, so callers can install it as the screen's
    // content view.
    return rootView;
  }

  @NonNull
  public static ActivityLightSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root's layout params come from nothing but its own
    // XML defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLightSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be generated from it; with attach false,
    // inflate returns the layout's root instead of the parent.
    View root = inflater.inflate(R.layout.activity_light_setting, parent, false);
    if (attachToParent) {
      // Done manually after inflation so root stays the inflated view; with attach true the
      // inflater would return the parent, and bind would receive the wrong view.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLightSettingBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds the missing view's ID.
    int id;
    // Every lookup below follows one pattern: set id, find the view, and break out on null. id
    // therefore always names the view that was being searched for when the block was left.
    missingId: {
      // First of the alphabetical lookups. If both breath_slider and tv_reset were absent, only
      // breath_slider would appear in the exception.
      id = R.id.breath_slider;
      SegmentedSlider breathSlider = ViewBindings.findChildViewById(rootView, id);
      if (breathSlider == null) {
        break missingId;
      }

      id = R.id.bright_slider;
      SegmentedSlider brightSlider = ViewBindings.findChildViewById(rootView, id);
      if (brightSlider == null) {
        break missingId;
      }

      id = R.id.card_green;
      CardView cardGreen = ViewBindings.findChildViewById(rootView, id);
      if (cardGreen == null) {
        break missingId;
      }

      id = R.id.card_purple;
      CardView cardPurple = ViewBindings.findChildViewById(rootView, id);
      if (cardPurple == null) {
        break missingId;
      }

      id = R.id.card_red;
      CardView cardRed = ViewBindings.findChildViewById(rootView, id);
      if (cardRed == null) {
        break missingId;
      }

      id = R.id.card_white;
      CardView cardWhite = ViewBindings.findChildViewById(rootView, id);
      if (cardWhite == null) {
        break missingId;
      }

      id = R.id.card_yellow;
      CardView cardYellow = ViewBindings.findChildViewById(rootView, id);
      if (cardYellow == null) {
        break missingId;
      }

      // colorPickerView sorts before color_view because the order follows field names (colorP
      // before colorV), not resource ID spelling.
      id = R.id.colorPickerView;
      ColorPickerView colorPickerView = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerView == null) {
        break missingId;
      }

      id = R.id.color_view;
      View colorView = ViewBindings.findChildViewById(rootView, id);
      if (colorView == null) {
        break missingId;
      }

      id = R.id.flow_direct_slider;
      SegmentedSlider flowDirectSlider = ViewBindings.findChildViewById(rootView, id);
      if (flowDirectSlider == null) {
        break missingId;
      }

      id = R.id.flow_slider;
      SegmentedSlider flowSlider = ViewBindings.findChildViewById(rootView, id);
      if (flowSlider == null) {
        break missingId;
      }

      // The back image is looked up after the sliders and cards, so a layout missing it and a card
      // reports the card first.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_colors;
      LinearLayout llColors = ViewBindings.findChildViewById(rootView, id);
      if (llColors == null) {
        break missingId;
      }

      id = R.id.rl_breath_effect;
      RelativeLayout rlBreathEffect = ViewBindings.findChildViewById(rootView, id);
      if (rlBreathEffect == null) {
        break missingId;
      }

      id = R.id.rl_breath_speed;
      RelativeLayout rlBreathSpeed = ViewBindings.findChildViewById(rootView, id);
      if (rlBreathSpeed == null) {
        break missingId;
      }

      id = R.id.rl_bright;
      RelativeLayout rlBright = ViewBindings.findChildViewById(rootView, id);
      if (rlBright == null) {
        break missingId;
      }

      id = R.id.rl_color;
      RelativeLayout rlColor = ViewBindings.findChildViewById(rootView, id);
      if (rlColor == null) {
        break missingId;
      }

      id = R.id.rl_color_mode;
      RelativeLayout rlColorMode = ViewBindings.findChildViewById(rootView, id);
      if (rlColorMode == null) {
        break missingId;
      }

      // rl_common_color is checked like the other rows; failing here means every earlier ID,
      // including all colour cards and rows up to rl_color_mode, was found.
      id = R.id.rl_common_color;
      RelativeLayout rlCommonColor = ViewBindings.findChildViewById(rootView, id);
      if (rlCommonColor == null) {
        break missingId;
      }

      id = R.id.rl_effect_mode;
      RelativeLayout rlEffectMode = ViewBindings.findChildViewById(rootView, id);
      if (rlEffectMode == null) {
        break missingId;
      }

      id = R.id.rl_flow_direct;
      RelativeLayout rlFlowDirect = ViewBindings.findChildViewById(rootView, id);
      if (rlFlowDirect == null) {
        break missingId;
      }

      id = R.id.rl_flow_position;
      RelativeLayout rlFlowPosition = ViewBindings.findChildViewById(rootView, id);
      if (rlFlowPosition == null) {
        break missingId;
      }

      id = R.id.rl_flow_speed;
      RelativeLayout rlFlowSpeed = ViewBindings.findChildViewById(rootView, id);
      if (rlFlowSpeed == null) {
        break missingId;
      }

      id = R.id.rl_gradient_effect;
      RelativeLayout rlGradientEffect = ViewBindings.findChildViewById(rootView, id);
      if (rlGradientEffect == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // singleColor is a CardView but sorts under s, so it is checked after all rows rather than
      // with the colour cards.
      id = R.id.single_color;
      CardView singleColor = ViewBindings.findChildViewById(rootView, id);
      if (singleColor == null) {
        break missingId;
      }

      id = R.id.switch_breath;
      Switch switchBreath = ViewBindings.findChildViewById(rootView, id);
      if (switchBreath == null) {
        break missingId;
      }

      id = R.id.switch_gradient;
      Switch switchGradient = ViewBindings.findChildViewById(rootView, id);
      if (switchGradient == null) {
        break missingId;
      }

      // tabLayout is typed via the Material class; a different element under this ID fails the
      // cast instead of breaking out.
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_breath_speed;
      TextView tvBreathSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvBreathSpeed == null) {
        break missingId;
      }

      id = R.id.tv_bright;
      TextView tvBright = ViewBindings.findChildViewById(rootView, id);
      if (tvBright == null) {
        break missingId;
      }

      id = R.id.tv_color;
      TextView tvColor = ViewBindings.findChildViewById(rootView, id);
      if (tvColor == null) {
        break missingId;
      }

      id = R.id.tv_color_mode;
      TextView tvColorMode = ViewBindings.findChildViewById(rootView, id);
      if (tvColorMode == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_effect_mode;
      TextView tvEffectMode = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectMode == null) {
        break missingId;
      }

      id = R.id.tv_flow_direct;
      TextView tvFlowDirect = ViewBindings.findChildViewById(rootView, id);
      if (tvFlowDirect == null) {
        break missingId;
      }

      id = R.id.tv_flow_position;
      TextView tvFlowPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvFlowPosition == null) {
        break missingId;
      }

      id = R.id.tv_flow_speed;
      TextView tvFlowSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvFlowSpeed == null) {
        break missingId;
      }

      id = R.id.tv_recovery;
      TextView tvRecovery = ViewBindings.findChildViewById(rootView, id);
      if (tvRecovery == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      // Last lookup; passing this check means all forty-one IDs resolved, so the constructor call
      // below receives no nulls.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of the layout. Arguments must stay in
      // the constructor's parameter order, since same-typed views would otherwise swap silently.
      return new ActivityLightSettingBinding((ConstraintLayout) rootView, breathSlider,
          brightSlider, cardGreen, cardPurple, cardRed, cardWhite, cardYellow, colorPickerView,
          colorView, flowDirectSlider, flowSlider, ivBack, llColors, rlBreathEffect, rlBreathSpeed,
          rlBright, rlColor, rlColorMode, rlCommonColor, rlEffectMode, rlFlowDirect, rlFlowPosition,
          rlFlowSpeed, rlGradientEffect, rlTitle, singleColor, switchBreath, switchGradient,
          tabLayout, tvBreathSpeed, tvBright, tvColor, tvColorMode, tvConfirm, tvEffectMode,
          tvFlowDirect, tvFlowPosition, tvFlowSpeed, tvRecovery, tvReset, tvTitle);
    }
    // Only reached through a break, so id holds the first absent view's ID; for example, a missing
    // tv_confirm yields a name ending in ":id/tv_confirm".
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException carrying that resource name, so the stack trace shows
    // which layout entry is absent instead of failing later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
