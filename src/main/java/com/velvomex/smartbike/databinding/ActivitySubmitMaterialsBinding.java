/*
 * Binds the submit-materials screen. bind resolves a title container, the frame-number input, the
 * back icon, three included upload boxes and the submit text, then builds the binding around the
 * ConstraintLayout root. The three upload boxes are found as plain Views, and each is wrapped in
 * its own ItemUploadBoxBinding, so callers reach a box's inner views through layoutCarPhoto,
 * layoutCertificate or layoutInvoice rather than through this class. Any missing id stops bind
 * with an exception naming that id.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

public final class ActivitySubmitMaterialsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final EditText etFrameNumber;

  @NonNull
  public final ImageView ivBack;

  /**
   * A nested binding rather than a view: it wraps the subtree found under layout_car_photo, and
   * each of the three upload-box fields wraps a different subtree.
   */
  @NonNull
  public final ItemUploadBoxBinding layoutCarPhoto;

  @NonNull
  public final ItemUploadBoxBinding layoutCertificate;

  @NonNull
  public final ItemUploadBoxBinding layoutInvoice;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Private; bind supplies the nested bindings already built, so the constructor only stores
   * references.
   */
  private ActivitySubmitMaterialsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitle, @NonNull EditText etFrameNumber,
      @NonNull ImageView ivBack, @NonNull ItemUploadBoxBinding layoutCarPhoto,
      @NonNull ItemUploadBoxBinding layoutCertificate,
      @NonNull ItemUploadBoxBinding layoutInvoice, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.etFrameNumber = etFrameNumber;
    this.ivBack = ivBack;
    this.layoutCarPhoto = layoutCarPhoto;
    this.layoutCertificate = layoutCertificate;
    this.layoutInvoice = layoutInvoice;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubmitMaterialsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubmitMaterialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; attaching is done by hand below, so bind receives the
    // inflated root itself.
    View root = inflater.inflate(R.layout.activity_submit_materials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubmitMaterialsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup jumps out of this block with id still set to the missing view's id.
    missingId: {
      id = R.id.cl_title;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.et_frame_number;
      EditText etFrameNumber = ViewBindings.findChildViewById(rootView, id);
      if (etFrameNumber == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_car_photo;
      // Looked up as a plain View because only its subtree matters here; the typed wrapper is
      // built on the next step.
      View layoutCarPhoto = ViewBindings.findChildViewById(rootView, id);
      if (layoutCarPhoto == null) {
        break missingId;
      }
      // Wrapped right after the null check and before the next id is set; any exception from the
      // nested bind propagates unchanged, since nothing here catches it.
      ItemUploadBoxBinding binding_layoutCarPhoto = ItemUploadBoxBinding.bind(layoutCarPhoto);

      id = R.id.layout_certificate;
      View layoutCertificate = ViewBindings.findChildViewById(rootView, id);
      if (layoutCertificate == null) {
        break missingId;
      }
      ItemUploadBoxBinding binding_layoutCertificate = ItemUploadBoxBinding.bind(layoutCertificate);

      id = R.id.layout_invoice;
      View layoutInvoice = ViewBindings.findChildViewById(rootView, id);
      if (layoutInvoice == null) {
        break missingId;
      }
      ItemUploadBoxBinding binding_layoutInvoice = ItemUploadBoxBinding.bind(layoutInvoice);

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Reached only once all seven lookups and the three nested binds succeed; the root must be a
      // ConstraintLayout or the cast throws.
      return new ActivitySubmitMaterialsBinding((ConstraintLayout) rootView, clTitle, etFrameNumber,
          ivBack, binding_layoutCarPhoto, binding_layoutCertificate, binding_layoutInvoice,
          tvSubmit);
    }
    // Example: if layout_certificate is absent, id equals R.id.layout_certificate at the break,
    // and the message ends with a name of the form package:id/layout_certificate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
