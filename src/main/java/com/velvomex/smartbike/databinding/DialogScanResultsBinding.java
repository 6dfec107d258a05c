/*
 * Binds the device list RecyclerView of the dialog_scan_results layout under a LinearLayout root.
 * inflate builds the layout and calls bind, which needs only the recyclerviewDevices child. With a
 * single lookup, bind throws directly instead of using a labeled block.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

/**
 * Binding for dialog_scan_results.
 */
public final class DialogScanResultsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerviewDevices;

  private DialogScanResultsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerviewDevices) {
    this.rootView = rootView;
    this.recyclerviewDevices = recyclerviewDevices;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScanResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScanResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here. The root is added to it below when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_scan_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScanResultsBinding bind(@NonNull View rootView) {
    int id = R.id.recyclerviewDevices;
    RecyclerView recyclerviewDevices = ViewBindings.findChildViewById(rootView, id);
    // A null result means the root has no child with this id. The message carries the full
    // resource name, so the mismatched layout can be found.
    if (recyclerviewDevices == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new DialogScanResultsBinding((LinearLayout) rootView, recyclerviewDevices);
  }
}
