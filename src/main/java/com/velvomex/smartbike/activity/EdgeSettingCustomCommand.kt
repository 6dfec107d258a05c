/*
 * Wraps a hex command ID and an optional hex payload as a BLE custom command for the edge settings
 * screen, and passes the reply through undecoded.
 */
package com.velvomex.smartbike.activity

import com.ixvera.blesdk.common.CustomLiveCommand
import com.ixvera.blesdk.profile.data.DecoderData
import com.velvomex.smartbike.util.StringUtils
import no.nordicsemi.android.ble.data.Data

class EdgeSettingCustomCommand(private val cmdId: String, private val param: String?) : CustomLiveCommand.Common<Void?, DecoderData>(){
    /**
     * Parsed as hex, e.g. "2084" gives 0x2084 = 8324. Text that is not hex throws.
     */
    override fun getCmdID(): Int = cmdId.toInt(16)

    override fun encode(data: Void?): Data {
        // Null sends an empty payload. The screen's requests pass "" rather than null.
        return if(param!=null){
             Data(with(StringUtils) { param.hexStringToByteArray() })
        }else{
            Data()
        }
    }

    override fun decode(decoderData: DecoderData?): DecoderData? {
        return decoderData
    }
}
