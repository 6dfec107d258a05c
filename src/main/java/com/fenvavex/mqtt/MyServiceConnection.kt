/*
 * Links an Android bind to MQTTService: once the binder arrives, it keeps the service and hands
 * over the stored message callback.
 */
package com.fenvavex.mqtt

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

class MyServiceConnection : ServiceConnection {

    private var callback: IGetMessageCallBack? = null

    var mqttService: MQTTService? = null

    override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
        // 获取Service对象
        // 当该Service和MyService连接成功时回调该方法
        mqttService = (iBinder as MQTTService.CustomBinder).getService()
        // 设置回调
        mqttService!!.setIGetMessageCallBack(callback)
    }

    /**
     * Must be called before the bind completes; a later call only changes the stored value and
     * never reaches the service.
     */
    fun setIGetMessageCallBack(callBack: IGetMessageCallBack?) {
        callback = callBack
    }

    override fun onServiceDisconnected(componentName: ComponentName) {
        // 当该Service与MyService断开连接时回调该方法
    }

}
