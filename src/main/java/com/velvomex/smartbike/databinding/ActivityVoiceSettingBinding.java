/*
 * Exposes the nine required views of the activity_voice_setting layout as final, typed fields,
 * among them two Switches, a SegmentedSlider and three RelativeLayouts. Callers either use
 * inflate, which builds the tree and calls bind, or call bind on a tree they already have. bind
 * finds each id in turn and either constructs the binding or throws for the first missing view.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;
import com.velvomex.smartbike.widget.SegmentedSlider;

/**
 * Binding for activity_voice_setting.
 */
public final class ActivityVoiceSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Switch highSpeedSwitch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llCustom;

  @NonNull
  public final LinearLayout llVoice;

  @NonNull
  public final Switch muteSwitch;

  @NonNull
  public final SegmentedSlider mySlider;

  @NonNull
  public final RelativeLayout rlCustom;

  @NonNull
  public final RelativeLayout rlHighSpeed;

  @NonNull
  public final RelativeLayout rlMute;

  /**
   * Private, so the only way in is through bind after all nine lookups have succeeded.
   */
  private ActivityVoiceSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Switch highSpeedSwitch, @NonNull ImageView ivBack, @NonNull LinearLayout llCustom,
      @NonNull LinearLayout llVoice, @NonNull Switch muteSwitch, @NonNull SegmentedSlider mySlider,
      @NonNull RelativeLayout rlCustom, @NonNull RelativeLayout rlHighSpeed,
      @NonNull RelativeLayout rlMute) {
    this.rootView = rootView;
    this.highSpeedSwitch = highSpeedSwitch;
    this.ivBack = ivBack;
    this.llCustom = llCustom;
    this.llVoice = llVoice;
    this.muteSwitch = muteSwitch;
    this.mySlider = mySlider;
    this.rlCustom = rlCustom;
    this.rlHighSpeed = rlHighSpeed;
    this.rlMute = rlMute;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoiceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root's layout attributes are not resolved against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoiceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root parent-derived layout params while
    // leaving it detached. addView below attaches it only when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_voice_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoiceSettingBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block, each failed lookup jumps to the error path after it, carrying the id
    // that was last assigned.
    missingId: {
      id = R.id.high_speed_switch;
      Switch highSpeedSwitch = ViewBindings.findChildViewById(rootView, id);
      if (highSpeedSwitch == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_custom;
      LinearLayout llCustom = ViewBindings.findChildViewById(rootView, id);
      if (llCustom == null) {
        break missingId;
      }

      id = R.id.ll_voice;
      LinearLayout llVoice = ViewBindings.findChildViewById(rootView, id);
      if (llVoice == null) {
        break missingId;
      }

      id = R.id.mute_switch;
      Switch muteSwitch = ViewBindings.findChildViewById(rootView, id);
      if (muteSwitch == null) {
        break missingId;
      }

      id = R.id.my_slider;
      // The result is assigned to SegmentedSlider, so the layout must declare that class for
      // my_slider or the assignment throws ClassCastException.
      SegmentedSlider mySlider = ViewBindings.findChildViewById(rootView, id);
      if (mySlider == null) {
        break missingId;
      }

      id = R.id.rl_custom;
      RelativeLayout rlCustom = ViewBindings.findChildViewById(rootView, id);
      if (rlCustom == null) {
        break missingId;
      }

      id = R.id.rl_high_speed;
      RelativeLayout rlHighSpeed = ViewBindings.findChildViewById(rootView, id);
      if (rlHighSpeed == null) {
        break missingId;
      }

      id = R.id.rl_mute;
      RelativeLayout rlMute = ViewBindings.findChildViewById(rootView, id);
      if (rlMute == null) {
        break missingId;
      }

      // Built only once all nine views are found; the root must also be a ConstraintLayout for
      // this cast.
      return new ActivityVoiceSettingBinding((ConstraintLayout) rootView, highSpeedSwitch, ivBack,
          llCustom, llVoice, muteSwitch, mySlider, rlCustom, rlHighSpeed, rlMute);
    }
    // A layout missing only rl_mute, the last lookup, gets here after the eight earlier lookups
    // succeed and reports a name like package:id/rl_mute.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
