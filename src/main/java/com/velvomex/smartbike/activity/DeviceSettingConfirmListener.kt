/*
 * Handles the bottom dialog's checked confirmation: it turns on the loading flag, then either
 * unbinds the current bike by MAC or leaves the family by the device's vehicleUserId. The other
 * two callbacks do nothing.
 */
package com.velvomex.smartbike.activity

import com.velvomex.smartbike.net.model.BindBo
import com.velvomex.smartbike.widget.BottomDialog

class DeviceSettingConfirmListener(private val activity: DeviceSettingActivity,private val isManage: Boolean?, private val device:BindBo?): BottomDialog.ConfirmationDialogListener {
    override fun onConfirm() {

    }

    override fun onConfirm(isChecked: Boolean) {
        activity.mViewModel.apiLoading.postValue(true)
        // A null isManage takes the quit-family branch, the same as false.
        if(isManage==true){
            // The `!!` throws if no current bike info is set.
            activity.mViewModel.unbindDevice(activity.mViewModel.currentBikeInfo!!.mac)
        }else{
            // A null device yields the string "null" here, because toString is applied to the null
            // result.
            activity.mViewModel.quitFamily(device?.vehicleUserId.toString())
        }
    }

    override fun onCancel() {

    }
}
