/*
 * Keeps typed references to six included row layouts of R.layout.fragment_smart_service, each
 * wrapped in its own nested binding instead of a plain view. bind finds each row's root by id,
 * hands it to LayoutGridInfoBinding.bind or LayoutInfoRowBinding.bind, and stores the returned
 * binding, so callers reach inner views through fields such as rowSim. Lookups run in a fixed
 * order and stop at the first missing row, which is then reported by name.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

public final class FragmentSmartServiceBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Four rows use LayoutGridInfoBinding and two use LayoutInfoRowBinding. Each field type must
   * match the layout that row includes, since bind calls that class's bind on the row.
   */
  @NonNull
  public final LayoutGridInfoBinding rowActiveDate;

  @NonNull
  public final LayoutGridInfoBinding rowActiveStatus;

  @NonNull
  public final LayoutGridInfoBinding rowEffectiveDate;

  @NonNull
  public final LayoutGridInfoBinding rowExpiryDate;

  @NonNull
  public final LayoutInfoRowBinding rowIccid;

  @NonNull
  public final LayoutInfoRowBinding rowSim;

  private FragmentSmartServiceBinding(@NonNull NestedScrollView rootView,
      @NonNull LayoutGridInfoBinding rowActiveDate, @NonNull LayoutGridInfoBinding rowActiveStatus,
      @NonNull LayoutGridInfoBinding rowEffectiveDate, @NonNull LayoutGridInfoBinding rowExpiryDate,
      @NonNull LayoutInfoRowBinding rowIccid, @NonNull LayoutInfoRowBinding rowSim) {
    this.rootView = rootView;
    this.rowActiveDate = rowActiveDate;
    this.rowActiveStatus = rowActiveStatus;
    this.rowEffectiveDate = rowEffectiveDate;
    this.rowExpiryDate = rowExpiryDate;
    this.rowIccid = rowIccid;
    this.rowSim = rowSim;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmartServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmartServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_smart_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmartServiceBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.row_active_date;
      // Each row is first fetched as a plain View, because the nested binding built from it, not
      // this class, handles the row's contents.
      View rowActiveDate = ViewBindings.findChildViewById(rootView, id);
      if (rowActiveDate == null) {
        break missingId;
      }
      // The nested bind runs right after each successful lookup, before the next row is searched,
      // and its result replaces the raw View as what gets stored.
      LayoutGridInfoBinding binding_rowActiveDate = LayoutGridInfoBinding.bind(rowActiveDate);

      id = R.id.row_active_status;
      View rowActiveStatus = ViewBindings.findChildViewById(rootView, id);
      if (rowActiveStatus == null) {
        break missingId;
      }
      LayoutGridInfoBinding binding_rowActiveStatus = LayoutGridInfoBinding.bind(rowActiveStatus);

      id = R.id.row_effective_date;
      View rowEffectiveDate = ViewBindings.findChildViewById(rootView, id);
      if (rowEffectiveDate == null) {
        break missingId;
      }
      LayoutGridInfoBinding binding_rowEffectiveDate = LayoutGridInfoBinding.bind(rowEffectiveDate);

      id = R.id.row_expiry_date;
      View rowExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (rowExpiryDate == null) {
        break missingId;
      }
      LayoutGridInfoBinding binding_rowExpiryDate = LayoutGridInfoBinding.bind(rowExpiryDate);

      id = R.id.row_iccid;
      View rowIccid = ViewBindings.findChildViewById(rootView, id);
      if (rowIccid == null) {
        break missingId;
      }
      LayoutInfoRowBinding binding_rowIccid = LayoutInfoRowBinding.bind(rowIccid);

      id = R.id.row_sim;
      View rowSim = ViewBindings.findChildViewById(rootView, id);
      if (rowSim == null) {
        break missingId;
      }
      LayoutInfoRowBinding binding_rowSim = LayoutInfoRowBinding.bind(rowSim);

      // Only the nested bindings are passed in; the row root views themselves stay reachable
      // through each binding's getRoot.
      return new FragmentSmartServiceBinding((NestedScrollView) rootView, binding_rowActiveDate,
          binding_rowActiveStatus, binding_rowEffectiveDate, binding_rowExpiryDate, binding_rowIccid,
          binding_rowSim);
    }
    // id is the last id set before the break, which is always one of the six row ids, never an id
    // inside a row.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
