/*
 * When the bottom dialog is confirmed, builds a solid white light effect config, encodes it to hex
 * and sends it to the bike as command 2502. Bike type 1 sends it through sendComment. Other types
 * wrap it with getExtraCommand and send it on the activity's ch with its writeType. Cancelling
 * does nothing.
 */
package com.velvomex.smartbike.activity

import android.graphics.Color
import com.velvomex.smartbike.widget.BottomDialog
import com.fenvavex.protocol.TypeConversion
import com.fenvavex.protocol.light.SolidLightParams
import com.fenvavex.protocol.light.XDLightEffectConfig
import com.fenvavex.protocol.light.XDRGBColor

//灯光的监听类

class LightSettingConfirmListener(private val lightSettingActivity: LightSettingActivity) : BottomDialog.ConfirmationDialogListener {

//  定義接口監聽
    override fun onCancel() {

    }

    override fun onConfirm() {
        val white = XDRGBColor.fromColor(Color.WHITE)
        // screen must be set before confirming, or the !! throws.
        val xdLightEffectConfig = XDLightEffectConfig(lightSettingActivity.screen!!,
                true,
                10,
                50,
                SolidLightParams(white)
        )
        val data = xdLightEffectConfig.encodeData()
        val params = TypeConversion.bytes2HexString(data).toString()
        if(lightSettingActivity.mViewModel.currentBikeInfo?.type == 1){
            lightSettingActivity.mViewModel.sendComment("2502", params, true)
        }else{
            lightSettingActivity.mViewModel.sendCommand(lightSettingActivity.ch, lightSettingActivity.mViewModel.getExtraCommand("2502", params), lightSettingActivity.writeType)
        }

    }

}
