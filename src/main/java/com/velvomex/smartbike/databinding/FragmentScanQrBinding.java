/*
 * Keeps typed references to the back icon, two row containers, a text view and a
 * DecoratedBarcodeView from R.layout.fragment_scan_qr, with a ConstraintLayout as root. inflate
 * inflates that layout and passes its root to bind. bind looks up the five views by id in order,
 * throws on the first absent one, and otherwise builds the instance.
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

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.velvomex.smartbike.R;

public final class FragmentScanQrBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llAlbum;

  @NonNull
  public final LinearLayout llFlash;

  @NonNull
  public final TextView tvContent;

  /**
   * DecoratedBarcodeView comes from the journeyapps barcode scanner library; this class only holds
   * it, so starting and pausing scanning is left to the caller through the view's own methods.
   */
  @NonNull
  public final DecoratedBarcodeView zxingBarcodeScanner;

  private FragmentScanQrBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llAlbum, @NonNull LinearLayout llFlash, @NonNull TextView tvContent,
      @NonNull DecoratedBarcodeView zxingBarcodeScanner) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llAlbum = llAlbum;
    this.llFlash = llFlash;
    this.tvContent = tvContent;
    this.zxingBarcodeScanner = zxingBarcodeScanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanQrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root. parent, if given, only
    // supplies LayoutParams, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_scan_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanQrBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_album;
      LinearLayout llAlbum = ViewBindings.findChildViewById(rootView, id);
      if (llAlbum == null) {
        break missingId;
      }

      id = R.id.ll_flash;
      LinearLayout llFlash = ViewBindings.findChildViewById(rootView, id);
      if (llFlash == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // Checked last, so if the scanner view and an earlier view are both missing, only the
      // earlier id is reported.
      id = R.id.zxing_barcode_scanner;
      DecoratedBarcodeView zxingBarcodeScanner = ViewBindings.findChildViewById(rootView, id);
      if (zxingBarcodeScanner == null) {
        break missingId;
      }

      return new FragmentScanQrBinding((ConstraintLayout) rootView, ivBack, llAlbum, llFlash,
          tvContent, zxingBarcodeScanner);
    }
    // id holds the id of the failed lookup; for a missing scanner view the message ends in
    // :id/zxing_barcode_scanner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
