/*
 * Wraps the activity_store layout in an object with its ConstraintLayout root and 14 required
 * views: a search field with a clear icon, a map, a store list in a RecyclerView, a drag handle
 * and several labels and containers. inflate inflates the layout and passes it to bind. bind looks
 * up each id in a fixed order and builds the object only when all of them are present. The first
 * missing id is reported by name in a NullPointerException.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.velvomex.smartbike.R;

public final class ActivityStoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final FrameLayout flDragHandle;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final LinearLayout llList;

  @NonNull
  public final LinearLayout llServiceType;

  /**
   * The map view is required like any other child, so a layout without the map id cannot be bound
   * at all.
   */
  @NonNull
  public final MapView map;

  /**
   * Only the RecyclerView reference is held here; its adapter and layout manager are not set by
   * this class.
   */
  @NonNull
  public final RecyclerView recycleStore;

  @NonNull
  public final RelativeLayout rlSearch;

  @NonNull
  public final TextView tvRecommend;

  @NonNull
  public final TextView tvServiceTypeText;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup. Every other
   * field needs its exact declared class.
   */
  @NonNull
  public final View vDragHandle;

  /**
   * Private, so bind is the only way to get an instance. The parameter order must match the
   * argument list in bind, because several neighbouring parameters share a type and a swap would
   * still compile.
   */
  private ActivityStoreBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etSearch,
      @NonNull FrameLayout flDragHandle, @NonNull ImageView ivBack, @NonNull ImageView ivClear,
      @NonNull ImageView ivLocation, @NonNull LinearLayout llList,
      @NonNull LinearLayout llServiceType, @NonNull MapView map,
      @NonNull RecyclerView recycleStore, @NonNull RelativeLayout rlSearch,
      @NonNull TextView tvRecommend, @NonNull TextView tvServiceTypeText, @NonNull TextView tvTitle,
      @NonNull View vDragHandle) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.flDragHandle = flDragHandle;
    this.ivBack = ivBack;
    this.ivClear = ivClear;
    this.ivLocation = ivLocation;
    this.llList = llList;
    this.llServiceType = llServiceType;
    this.map = map;
    this.recycleStore = recycleStore;
    this.rlSearch = rlSearch;
    this.tvRecommend = tvRecommend;
    this.tvServiceTypeText = tvServiceTypeText;
    this.tvTitle = tvTitle;
    this.vDragHandle = vDragHandle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it after
   * inflating with attachment off.
   */
  @NonNull
  public static ActivityStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoreBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    // Each lookup sets id first, so a break leaves id equal to the missing view. For example, with
    // everything present except map, the exception names map even though later ids were never
    // checked.
    missingId: {
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fl_drag_handle;
      FrameLayout flDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (flDragHandle == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.ll_list;
      LinearLayout llList = ViewBindings.findChildViewById(rootView, id);
      if (llList == null) {
        break missingId;
      }

      id = R.id.ll_service_type;
      LinearLayout llServiceType = ViewBindings.findChildViewById(rootView, id);
      if (llServiceType == null) {
        break missingId;
      }

      id = R.id.map;
      // The local's declared type decides the cast, so a view with this id that is not a MapView
      // throws ClassCastException instead of the missing-view message.
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.recycle_store;
      RecyclerView recycleStore = ViewBindings.findChildViewById(rootView, id);
      if (recycleStore == null) {
        break missingId;
      }

      id = R.id.rl_search;
      RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }

      id = R.id.tv_recommend;
      TextView tvRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommend == null) {
        break missingId;
      }

      id = R.id.tv_service_type_text;
      TextView tvServiceTypeText = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceTypeText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_drag_handle;
      // A plain View local accepts any view class, so this lookup can only fail by the id being
      // absent.
      View vDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (vDragHandle == null) {
        break missingId;
      }

      // Casting requires the root to be a ConstraintLayout; any other root class throws
      // ClassCastException after all 14 lookups pass.
      return new ActivityStoreBinding((ConstraintLayout) rootView, etSearch, flDragHandle, ivBack,
          ivClear, ivLocation, llList, llServiceType, map, recycleStore, rlSearch, tvRecommend,
          tvServiceTypeText, tvTitle, vDragHandle);
    }
    // Reached only by a break; getResourceName turns the failed id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
