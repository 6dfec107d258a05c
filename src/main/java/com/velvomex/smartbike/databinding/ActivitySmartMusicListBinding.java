/*
 * Wraps the activity_smart_music_list layout, whose root is a LinearLayout, and exposes its five
 * required child views as final fields. The inflate overloads create the tree and then call bind.
 * bind finds each child by id, stops at the first one that is absent, and reports that id by name.
 * Callers then use the two RecyclerView fields and the other views directly, with no further
 * lookups.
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

public final class ActivitySmartMusicListBinding implements ViewBinding {
  /**
   * Typed as LinearLayout to match the cast in bind, and returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAddAudio;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RecyclerView rvMusicFile;

  @NonNull
  public final RecyclerView rvUserDefined;

  private ActivitySmartMusicListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnAddAudio, @NonNull ImageView ivBack, @NonNull RelativeLayout rlTitle,
      @NonNull RecyclerView rvMusicFile, @NonNull RecyclerView rvUserDefined) {
    this.rootView = rootView;
    this.btnAddAudio = btnAddAudio;
    this.ivBack = ivBack;
    this.rlTitle = rlTitle;
    this.rvMusicFile = rvMusicFile;
    this.rvUserDefined = rvUserDefined;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmartMusicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmartMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here, because attachment is decided separately
    // below; a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_smart_music_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmartMusicListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // The five ids are checked in the order listed, and the first null jumps past the return to
    // the throw.
    missingId: {
      id = R.id.btn_add_audio;
      TextView btnAddAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAudio == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rv_music_file;
      RecyclerView rvMusicFile = ViewBindings.findChildViewById(rootView, id);
      if (rvMusicFile == null) {
        break missingId;
      }

      id = R.id.rv_user_defined;
      RecyclerView rvUserDefined = ViewBindings.findChildViewById(rootView, id);
      if (rvUserDefined == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ActivitySmartMusicListBinding((LinearLayout) rootView, btnAddAudio, ivBack,
          rlTitle, rvMusicFile, rvUserDefined);
    }
    // id still holds the failed lookup, so the message names exactly that view, for example
    // rv_music_file when that list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
