/*
 * Binds the cancel and exit buttons of the dialog_exit_confirm layout, both TextViews under a
 * LinearLayout root. inflate creates the layout and defers to bind, which finds each button by id
 * and throws a NullPointerException naming the first missing one. A returned binding therefore
 * never holds a null button.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;

/**
 * Binding for dialog_exit_confirm.
 */
public final class DialogExitConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDialogCancel;

  @NonNull
  public final TextView btnDialogExit;

  private DialogExitConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDialogCancel, @NonNull TextView btnDialogExit) {
    this.rootView = rootView;
    this.btnDialogCancel = btnDialogCancel;
    this.btnDialogExit = btnDialogExit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExitConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExitConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it; otherwise
    // parent only supplies layout params to the inflated root.
    View root = inflater.inflate(R.layout.dialog_exit_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExitConfirmBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives both lookups one shared failure path: a break skips the constructor
    // and falls through to the throw, with id naming the view that was not found.
    missingId: {
      id = R.id.btn_dialog_cancel;
      TextView btnDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogCancel == null) {
        break missingId;
      }

      id = R.id.btn_dialog_exit;
      TextView btnDialogExit = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogExit == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; a different root type would fail here
      // with a ClassCastException.
      return new DialogExitConfirmBinding((LinearLayout) rootView, btnDialogCancel, btnDialogExit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
