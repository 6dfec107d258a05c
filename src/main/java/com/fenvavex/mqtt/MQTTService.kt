/*
 * Runs an MQTT client inside a bound Android service and lets other code publish through static
 * members. onBind reads the client id, credentials and topic from the intent. init then builds the
 * connect options with a last will and connects if a network is available. On connect success the
 * callback hears connectSuccess, and the service subscribes to the same topic and forwards each
 * message to setMessage. The client, callback and topic live in the companion object, so publish
 * needs no service reference but only reaches a client after onBind has run.
 */
package com.fenvavex.mqtt

import android.app.Service
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Binder
import android.os.IBinder
import android.util.Log
import info.mqtt.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage

class MQTTService : Service() {
    /**
     * Replaced in onBind, and also written into the last will payload.
     */
    private var clientId = "Android"
    /**
     * Broker URI comes from a JVM system property, with a local broker on port 1883 as the
     * fallback when the property is unset.
     */
    private val host = System.getProperty("smartbike.mqtt_broker", "tcp://127.0.0.1:1883")
    private var userName: String = ""
    private var passWord: String = ""
    /**
     * Built once per init and reused by every reconnect through doClientConnection.
     */
    private var conOpt: MqttConnectOptions? = null

    companion object {
        val TAG = "MQTTService"
        /**
         * Shared by the static publish and the instance code; it is null before the first onBind
         * and again after onDestroy, and then publish does nothing.
         */
        private var client: MqttAndroidClient? = null
        /**
         * Set through setIGetMessageCallBack; because it is static, it outlives the service
         * instance that set it.
         */
        private var callback: IGetMessageCallBack? = null
        /**
         * Sends msg as bytes at QoS 0, not retained, to the topic given at bind time; the outcome
         * goes to publishSuccess or publishFail.
         */
        fun publish(msg: String) {
            try {
                client?.publish(
                    mTopic,
                    msg.toByteArray(),
                    0,
                    false,
                    null,
                    object : IMqttActionListener {
                        override fun onSuccess(asyncActionToken: IMqttToken) {
                            callback?.publishSuccess()
                        }

                        override fun onFailure(
                            asyncActionToken: IMqttToken,
                            throwable: Throwable
                        ) {
                            callback?.publishFail()
                        }

                    })
            } catch (e: MqttException) {
                e.printStackTrace()
            }
        }

        /**
         * Set from the "theme" extra and used for the will, the subscription and publish alike.
         */
        private var mTopic = ""

    }

    override fun onCreate() {
        super.onCreate()
        Log.e(javaClass.name, "onCreate")
    }

    override fun onBind(intent: Intent?): IBinder {
        Log.e(javaClass.name, "onBind")
        // A null intent or a missing extra makes toString() return the text "null", which then
        // becomes the client id, user name, password or topic.
        clientId = intent?.getStringExtra("clientId").toString()
        userName = intent?.getStringExtra("userName").toString()
        passWord = intent?.getStringExtra("passWord").toString()
        mTopic = intent?.getStringExtra("theme").toString()
        // Every bind runs init, which assigns a new client to the shared companion field.
        init()
        return CustomBinder()
    }

    inner class CustomBinder : Binder() {
        fun getService(): MQTTService {
            return this@MQTTService
        }
    }

    /**
     * Only stores the listener; MyServiceConnection calls this as soon as the binder arrives.
     */
    fun setIGetMessageCallBack(listener: IGetMessageCallBack?) {
        callback = listener
    }

    /**
     * 判断MQTT客户端是否连接
     * @return 如果连接返回true，否则false
     */
    fun isMqttConnected(): Boolean {
        // Returns false when no client has been created yet.
        return client?.isConnected ?: false
    }

    /**
     * 服务启动后会启动一个客户端用于监听是否连接，连接断开后会重新连接
     * 参数配置
     */
    private fun init() {
        // 服务器地址（协议+地址+端口号）
        client = MqttAndroidClient(this, host, clientId)
        // 设置MQTT监听并且接受消息
        client!!.setCallback(mqttCallback)
        conOpt = MqttConnectOptions()
        // 清除缓存
        conOpt!!.isCleanSession = true
        // 设置超时时间，单位：秒
        conOpt!!.connectionTimeout = 10
        // 心跳包发送间隔，单位：秒
        conOpt!!.keepAliveInterval = 60
        // 用户名
        conOpt!!.userName = userName
        // 密码
        conOpt!!.password = passWord.toCharArray()

        // last will message
        val message = "{\"terminal_uid\":\"${clientId}\"}"
        Log.e(javaClass.name, "message是:${message}")
        val topic = mTopic
        val qos = 0
        val retained = false
        // With clientId bike01 the payload is {"terminal_uid":"bike01"}; the payload is never
        // empty, so this branch always runs and the will goes to mTopic.
        if (message != "" || topic != "") {
            // 最后的遗嘱
            // MQTT本身就是为信号不稳定的网络设计的，所以难免一些客户端会无故的和Broker断开连接。
            //当客户端连接到Broker时，可以指定LWT，Broker会定期检测客户端是否有异常。
            //当客户端异常掉线时，Broker就往连接时指定的topic里推送当时指定的LWT消息。
            try {
                conOpt!!.setWill(topic, message.toByteArray(), qos, retained)
            } catch (e: Exception) {
                Log.i(TAG, "Exception Occurred", e)
                // A failing setWill is reported as a connect failure, so the callback sees
                // connectFail and no connection is attempted.
                iMqttActionListener.onFailure(null, e)
                return
            }
        }
        doClientConnection()
    }

    override fun onDestroy() {
        super.onDestroy() // 必须首先调用超类方法
        // The disconnect runs asynchronously while the steps below continue at once; a client that
        // is not connected goes straight to unregistering and closing.
        try {
            // 关闭MQTT客户端连接
            if (client != null && client!!.isConnected) {
                // 注意：这里使用的是带有回调的 disconnect 版本。
                // 根据你的应用需求，你可能想要使用无回调的 disconnect()，
                // 但要确保在断开连接后进行适当的资源清理。
                client!!.disconnect(null, object : IMqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken?) {
                        Log.d(TAG, "MQTT 已成功断开连接")
                    }

                    override fun onFailure(
                        asyncActionToken: IMqttToken?,
                        exception: Throwable?
                    ) {
                        Log.e(TAG, "MQTT 断开连接失败: ${exception?.message}")
                    }
                })
            }
            client?.unregisterResources()
            client?.close()
            // Nulling the shared client turns later publish calls into no-ops, and isMqttConnected
            // then returns false.
            client = null
            // 停止服务
            stopSelf()
        } catch (e: MqttException) {
            Log.e(TAG, "MQTT 断开连接异常: ${e.message}")
            e.printStackTrace()
        } catch (e: Exception) {
            Log.e(TAG, "MQTT 断开连接时出错: ${e.message}")
            e.printStackTrace()
        }
    }

    // mqtt发送的消息回调
    private val mqttCallback = object : MqttCallback {
        override fun messageArrived(topic: String, message: MqttMessage) {
            val payload = message.payload // 消息体
            val msg = String(payload) // 将消息体转换为字符串格式
            // 输出消息
            val logMessage =
                topic + ";qos:" + message.qos + ";retained:" + message.isRetained
            Log.i(TAG, "messageArrived:$msg")
            Log.i(TAG, logMessage)
        }

        // Makes one attempt per lost connection; if the network check fails, nothing here
        // schedules another retry.
        override fun connectionLost(cause: Throwable?) {
            // 连接丢失后，一般在这里面进行重连
            doClientConnection()
        }

        override fun deliveryComplete(token: IMqttDeliveryToken?) {}
    }

    //连接
    private fun doClientConnection() {
        // Requires init to have created client and conOpt; otherwise the !! throws.
        val isMqttConnected = client!!.isConnected
        // Connects only when the client is not already connected and a network is reported
        // available; otherwise it returns silently.
        if (!isMqttConnected && isConnectIsNormal()) {
            try {
                // 如果当前状态为未连接，则尝试重新连接
                client!!.connect(conOpt!!, null, iMqttActionListener)
            } catch (e: MqttException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Shared by connect and by the setWill failure path, where the token is null.
     */
    private val iMqttActionListener: IMqttActionListener = object : IMqttActionListener {
        override fun onSuccess(asyncActionToken: IMqttToken?) {
            //mqtt连接后订阅消息
            Log.i(TAG, "连接成功 ")
            try {
                callback?.connectSuccess()
                // Subscribes at QoS 0 after every successful connect, including reconnects, since
                // a clean session drops earlier subscriptions.
                client?.subscribe(mTopic,0) { s, mqttMessage ->
                    Log.i(TAG,"topic:$s  message:$mqttMessage")
                    callback?.setMessage(mqttMessage.toString())
                }
            } catch (e: MqttException) {
                e.printStackTrace()
            }
        }

        override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable) {
            exception.printStackTrace()
            callback?.connectFail()
        }
    }


    // 检测网络是否可用
    private fun isConnectIsNormal(): Boolean {
        // Counts any active network that reports itself available as usable; whether the broker
        // can be reached is not checked.
        val connectivityManager = this.applicationContext
            .getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivityManager.activeNetworkInfo
        return if (info != null && info.isAvailable) {
            val name = info.typeName
            Log.i(TAG, "MQTT当前网络名称：$name")
            true
        } else {
            Log.i(TAG, "MQTT 没有可用网络")
            false
        }
    }
}
