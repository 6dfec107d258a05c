/*
 * Gives typed access to the level screen under a ConstraintLayout root: avatar, back and question
 * images, a detail LinearLayout, a SeekBar named progressLevel, and texts for level, level detail,
 * name and next level. Both inflate overloads build the tree and call bind. bind resolves nine ids
 * in a fixed order and constructs the binding only when each is found. The first missing id is
 * reported in the exception.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

/**
 * Binding for activity_level.
 */
public final class ActivityLevelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivQuestion;

  @NonNull
  public final LinearLayout llDetail;

  /**
   * progressLevel is typed SeekBar. The view under progress_level must be a SeekBar or subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SeekBar progressLevel;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvLevelDetail;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNextLevel;

  /**
   * Private; bind calls it after all nine lookups have returned views.
   */
  private ActivityLevelBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivBack, @NonNull ImageView ivQuestion, @NonNull LinearLayout llDetail,
      @NonNull SeekBar progressLevel, @NonNull TextView tvLevel, @NonNull TextView tvLevelDetail,
      @NonNull TextView tvName, @NonNull TextView tvNextLevel) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivQuestion = ivQuestion;
    this.llDetail = llDetail;
    this.progressLevel = progressLevel;
    this.tvLevel = tvLevel;
    this.tvLevelDetail = tvLevelDetail;
    this.tvName = tvName;
    this.tvNextLevel = tvNextLevel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLevelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  /**
   * parent is used for layout params while inflating unattached. The root is added only when
   * attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static ActivityLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLevelBinding bind(@NonNull View rootView) {
    // Order is iv_avatar, iv_back, iv_question, ll_detail, progress_level, tv_level,
    // tv_level_detail, tv_name, tv_next_level. If ll_detail is the first null, the message names
    // ll_detail and the last five ids are never searched.
    int id;
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_question;
      ImageView ivQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestion == null) {
        break missingId;
      }

      id = R.id.ll_detail;
      LinearLayout llDetail = ViewBindings.findChildViewById(rootView, id);
      if (llDetail == null) {
        break missingId;
      }

      id = R.id.progress_level;
      SeekBar progressLevel = ViewBindings.findChildViewById(rootView, id);
      if (progressLevel == null) {
        break missingId;
      }

      id = R.id.tv_level;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tv_level_detail;
      TextView tvLevelDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelDetail == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_next_level;
      TextView tvNextLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvNextLevel == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root for the cast.
      return new ActivityLevelBinding((ConstraintLayout) rootView, ivAvatar, ivBack, ivQuestion,
          llDetail, progressLevel, tvLevel, tvLevelDetail, tvName, tvNextLevel);
    }
    // Converts the last attempted id into its package:id/name form for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
