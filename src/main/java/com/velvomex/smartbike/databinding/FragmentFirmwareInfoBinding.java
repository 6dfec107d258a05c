/*
 * Holds typed references to the eight child views of R.layout.fragment_firmware_info, whose root
 * is a LinearLayout. inflate builds the tree and passes its root to bind. bind looks up each id in
 * a fixed order and either constructs the holder or throws for the first id it cannot find. Once
 * built, the fields are final and never change, so each holder stays tied to one view tree.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

public final class FragmentFirmwareInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as LinearLayout rather than
   * plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iv4g;

  @NonNull
  public final ImageView ivBt;

  @NonNull
  public final ConstraintLayout layout4g;

  @NonNull
  public final ConstraintLayout layoutBluetooth;

  @NonNull
  public final TextView tv4gTitle;

  @NonNull
  public final TextView tv4gVersion;

  @NonNull
  public final TextView tvBtTitle;

  @NonNull
  public final TextView tvBtVersion;

  /**
   * Only bind calls this, and only once every lookup has returned a view, so no field is ever
   * null.
   */
  private FragmentFirmwareInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView iv4g,
      @NonNull ImageView ivBt, @NonNull ConstraintLayout layout4g,
      @NonNull ConstraintLayout layoutBluetooth, @NonNull TextView tv4gTitle,
      @NonNull TextView tv4gVersion, @NonNull TextView tvBtTitle, @NonNull TextView tvBtVersion) {
    this.rootView = rootView;
    this.iv4g = iv4g;
    this.ivBt = ivBt;
    this.layout4g = layout4g;
    this.layoutBluetooth = layoutBluetooth;
    this.tv4gTitle = tv4gTitle;
    this.tv4gVersion = tv4gVersion;
    this.tvBtTitle = tvBtTitle;
    this.tvBtVersion = tvBtVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirmwareInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false. The caller must
    // attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFirmwareInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here stops the inflater from attaching. Attaching happens below through addView,
    // so the view handed to bind is the inflated root, not the parent.
    View root = inflater.inflate(R.layout.fragment_firmware_info, parent, false);
    // Requires a non-null parent when true, since parent.addView would otherwise throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFirmwareInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On a miss, break leaves the block with id still set to the failing lookup. The lines after
    // the block turn that id into the error message.
    missingId: {
      id = R.id.iv_4g;
      ImageView iv4g = ViewBindings.findChildViewById(rootView, id);
      if (iv4g == null) {
        break missingId;
      }

      id = R.id.iv_bt;
      ImageView ivBt = ViewBindings.findChildViewById(rootView, id);
      if (ivBt == null) {
        break missingId;
      }

      id = R.id.layout_4g;
      ConstraintLayout layout4g = ViewBindings.findChildViewById(rootView, id);
      if (layout4g == null) {
        break missingId;
      }

      id = R.id.layout_bluetooth;
      ConstraintLayout layoutBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (layoutBluetooth == null) {
        break missingId;
      }

      id = R.id.tv_4g_title;
      TextView tv4gTitle = ViewBindings.findChildViewById(rootView, id);
      if (tv4gTitle == null) {
        break missingId;
      }

      id = R.id.tv_4g_version;
      TextView tv4gVersion = ViewBindings.findChildViewById(rootView, id);
      if (tv4gVersion == null) {
        break missingId;
      }

      id = R.id.tv_bt_title;
      TextView tvBtTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBtTitle == null) {
        break missingId;
      }

      id = R.id.tv_bt_version;
      TextView tvBtVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvBtVersion == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentFirmwareInfoBinding((LinearLayout) rootView, iv4g, ivBt, layout4g,
          layoutBluetooth, tv4gTitle, tv4gVersion, tvBtTitle, tvBtVersion);
    }
    // Only the first missing id in lookup order is named. If iv_4g and iv_bt are both absent, the
    // message mentions iv_4g alone, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
