/*
 * Binds the four info rows (color, date, frame, model) of the fragment_vehicle_info layout under a
 * LinearLayout root. Each row is an included layout, so bind finds the row's root view by id and
 * wraps it in a nested LayoutInfoRowBinding, and callers reach the row's own views through that
 * binding. inflate builds the layout and delegates to bind. Rows are resolved in the order color,
 * date, frame, model, and the first missing row stops the process.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

/**
 * Binding for fragment_vehicle_info.
 */
public final class FragmentVehicleInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutInfoRowBinding rowColor;

  @NonNull
  public final LayoutInfoRowBinding rowDate;

  @NonNull
  public final LayoutInfoRowBinding rowFrame;

  @NonNull
  public final LayoutInfoRowBinding rowModel;

  private FragmentVehicleInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutInfoRowBinding rowColor, @NonNull LayoutInfoRowBinding rowDate,
      @NonNull LayoutInfoRowBinding rowFrame, @NonNull LayoutInfoRowBinding rowModel) {
    this.rootView = rootView;
    this.rowColor = rowColor;
    this.rowDate = rowDate;
    this.rowFrame = rowFrame;
    this.rowModel = rowModel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehicleInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehicleInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends only layout params. The root is attached below when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_vehicle_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehicleInfoBinding bind(@NonNull View rootView) {
    int id;
    // id holds the row id being looked up, so a break leaves it naming the missing row. If
    // row_frame is absent, color and date have already been bound and the message names row_frame.
    missingId: {
      id = R.id.row_color;
      View rowColor = ViewBindings.findChildViewById(rootView, id);
      if (rowColor == null) {
        break missingId;
      }
      // The row's own binding is created right after its lookup, so any exception from
      // LayoutInfoRowBinding.bind propagates out of this method before later rows are looked up.
      LayoutInfoRowBinding binding_rowColor = LayoutInfoRowBinding.bind(rowColor);

      id = R.id.row_date;
      View rowDate = ViewBindings.findChildViewById(rootView, id);
      if (rowDate == null) {
        break missingId;
      }
      LayoutInfoRowBinding binding_rowDate = LayoutInfoRowBinding.bind(rowDate);

      id = R.id.row_frame;
      View rowFrame = ViewBindings.findChildViewById(rootView, id);
      if (rowFrame == null) {
        break missingId;
      }
      LayoutInfoRowBinding binding_rowFrame = LayoutInfoRowBinding.bind(rowFrame);

      id = R.id.row_model;
      View rowModel = ViewBindings.findChildViewById(rootView, id);
      if (rowModel == null) {
        break missingId;
      }
      LayoutInfoRowBinding binding_rowModel = LayoutInfoRowBinding.bind(rowModel);

      return new FragmentVehicleInfoBinding((LinearLayout) rootView, binding_rowColor,
          binding_rowDate, binding_rowFrame, binding_rowModel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
