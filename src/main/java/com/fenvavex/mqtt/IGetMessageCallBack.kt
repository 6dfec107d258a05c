/*
 * Receives incoming message text and connect and publish outcomes from MQTTService.
 */
package com.fenvavex.mqtt

interface IGetMessageCallBack {
    fun setMessage(message: String)
    fun connectSuccess()
    fun connectFail()
    fun publishSuccess()
    fun publishFail()
}
