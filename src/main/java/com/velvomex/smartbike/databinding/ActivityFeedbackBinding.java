/*
 * Gives typed access to the feedback screen's views under a LinearLayout root: a description
 * EditText, a back image, an image row and its RecyclerView, five RadioButtons with their
 * RadioGroup, a device row and text, and a submit text. The inflate overloads build the tree and
 * delegate to bind. bind resolves fourteen ids one after another and constructs the binding only
 * when every one is found. If any is missing, it throws with that view's resource name.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

/**
 * Binding for activity_feedback: question type options, vehicle row, description, images and submit.
 */
public final class ActivityFeedbackBinding implements ViewBinding {
  /**
   * Typed LinearLayout, unlike most screens here, because bind casts the root to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llImage;

  /**
   * Each of the five RadioButtons is looked up and required on its own, separately from
   * radioGroupOptions. Removing any one of them from the layout makes bind throw.
   */
  @NonNull
  public final RadioButton radioButton1;

  @NonNull
  public final RadioButton radioButton2;

  @NonNull
  public final RadioButton radioButton3;

  @NonNull
  public final RadioButton radioButton4;

  @NonNull
  public final RadioButton radioButton5;

  @NonNull
  public final RadioGroup radioGroupOptions;

  @NonNull
  public final RelativeLayout rlDevice;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Private; bind is the only caller, after all fourteen lookups succeed.
   */
  private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull EditText etDescription,
      @NonNull ImageView ivBack, @NonNull LinearLayout llImage, @NonNull RadioButton radioButton1,
      @NonNull RadioButton radioButton2, @NonNull RadioButton radioButton3,
      @NonNull RadioButton radioButton4, @NonNull RadioButton radioButton5,
      @NonNull RadioGroup radioGroupOptions, @NonNull RelativeLayout rlDevice,
      @NonNull RecyclerView rvImages, @NonNull TextView tvDevice, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.etDescription = etDescription;
    this.ivBack = ivBack;
    this.llImage = llImage;
    this.radioButton1 = radioButton1;
    this.radioButton2 = radioButton2;
    this.radioButton3 = radioButton3;
    this.radioButton4 = radioButton4;
    this.radioButton5 = radioButton5;
    this.radioGroupOptions = radioGroupOptions;
    this.rlDevice = rlDevice;
    this.rvImages = rvImages;
    this.tvDevice = tvDevice;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are ignored during inflation.
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params while inflation stays unattached, and the root is then added
   * only on request. attachToParent true with a null parent throws NullPointerException.
   */
  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Fourteen lookups run in declaration order, from et_description to tv_submit. The block
    // breaks at the first null, so if radio_button3 is missing the message names radio_button3 and
    // the later ten ids are never checked.
    int id;
    missingId: {
      id = R.id.et_description;
      // The generic lookup casts to EditText on assignment. A view of an unrelated class under
      // et_description throws ClassCastException rather than yielding null.
      EditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_image;
      LinearLayout llImage = ViewBindings.findChildViewById(rootView, id);
      if (llImage == null) {
        break missingId;
      }

      id = R.id.radio_button1;
      RadioButton radioButton1 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton1 == null) {
        break missingId;
      }

      id = R.id.radio_button2;
      RadioButton radioButton2 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton2 == null) {
        break missingId;
      }

      id = R.id.radio_button3;
      RadioButton radioButton3 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton3 == null) {
        break missingId;
      }

      id = R.id.radio_button4;
      RadioButton radioButton4 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton4 == null) {
        break missingId;
      }

      id = R.id.radio_button5;
      RadioButton radioButton5 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton5 == null) {
        break missingId;
      }

      id = R.id.radio_group_options;
      RadioGroup radioGroupOptions = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupOptions == null) {
        break missingId;
      }

      id = R.id.rl_device;
      RelativeLayout rlDevice = ViewBindings.findChildViewById(rootView, id);
      if (rlDevice == null) {
        break missingId;
      }

      id = R.id.rv_images;
      // Only the first view with rv_images found under rootView's children is bound; any
      // duplicates are ignored.
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.tv_device;
      TextView tvDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDevice == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The layout root has to be a LinearLayout here; a ConstraintLayout root would fail this
      // cast.
      return new ActivityFeedbackBinding((LinearLayout) rootView, etDescription, ivBack, llImage,
          radioButton1, radioButton2, radioButton3, radioButton4, radioButton5, radioGroupOptions,
          rlDevice, rvImages, tvDevice, tvSubmit);
    }
    // Converts the last attempted id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
