/*
 * Gives typed access to the views of the activity_smart_music_update layout: a LinearLayout root
 * with seven required children. inflate builds the tree from R.layout.activity_smart_music_update
 * and passes the root to bind. bind can also wrap a tree inflated elsewhere. bind resolves the
 * children one after another and builds the binding only when all are found, so every public field
 * is non-null once construction returns. If any id is missing, the constructor is never reached,
 * and a NullPointerException names the first id that was absent.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

public final class ActivitySmartMusicUpdateBinding implements ViewBinding {
  /**
   * Returned as-is by getRoot; it is the same object bind received, narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDefaultCheck;

  @NonNull
  public final RelativeLayout rlDefault;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RecyclerView rvMusicCandidate;

  @NonNull
  public final TextView tvDefault;

  @NonNull
  public final TextView tvTitle;

  private ActivitySmartMusicUpdateBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivDefaultCheck, @NonNull RelativeLayout rlDefault,
      @NonNull RelativeLayout rlTitle, @NonNull RecyclerView rvMusicCandidate,
      @NonNull TextView tvDefault, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivDefaultCheck = ivDefaultCheck;
    this.rlDefault = rlDefault;
    this.rlTitle = rlTitle;
    this.rvMusicCandidate = rvMusicCandidate;
    this.tvDefault = tvDefault;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmartMusicUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmartMusicUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the inflater from attaching the view; parent, when given, still
    // sets which layout params the root receives.
    View root = inflater.inflate(R.layout.activity_smart_music_update, parent, false);
    // parent is dereferenced only on this branch, so a null parent is allowed when attachToParent
    // is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmartMusicUpdateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // The order sets which id is reported. If both iv_default_check and tv_title were missing, the
    // message names iv_default_check, because it is searched second and tv_title last.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_default_check;
      ImageView ivDefaultCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivDefaultCheck == null) {
        break missingId;
      }

      id = R.id.rl_default;
      RelativeLayout rlDefault = ViewBindings.findChildViewById(rootView, id);
      if (rlDefault == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rv_music_candidate;
      RecyclerView rvMusicCandidate = ViewBindings.findChildViewById(rootView, id);
      if (rvMusicCandidate == null) {
        break missingId;
      }

      id = R.id.tv_default;
      TextView tvDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvDefault == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached after all seven lookups return non-null; the LinearLayout cast throws
      // ClassCastException for a root of any other type.
      return new ActivitySmartMusicUpdateBinding((LinearLayout) rootView, ivBack, ivDefaultCheck,
          rlDefault, rlTitle, rvMusicCandidate, tvDefault, tvTitle);
    }
    // getResourceName resolves the failed id to its package:type/entry name, which is appended to
    // the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
