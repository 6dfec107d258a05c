/*
 * A confirmation dialog listener that ignores both confirm and cancel.
 */
package com.velvomex.smartbike.fragment

import com.velvomex.smartbike.widget.BottomDialog

internal class EmptyConfirmationListener : BottomDialog.ConfirmationDialogListener {
    override fun onConfirm() {}
    override fun onCancel() {}
}
