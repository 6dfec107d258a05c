/*
 * Callback interface with one method that takes no arguments, for a confirm action.
 */
package com.velvomex.smartbike.widget

interface OnUpdateDialogActionListener {
    fun onConfirmUpdateClicked()
}
