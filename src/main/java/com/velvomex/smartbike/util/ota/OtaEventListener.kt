/*
 * Callback that receives every OtaEvent through its single method.
 */
package com.velvomex.smartbike.util.ota

interface OtaEventListener {
    fun onOtaEvent(event: OtaEvent)
}
