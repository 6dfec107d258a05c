/*
 * Wraps one MqttAndroidClient, fixed to a server and client id, with connect, subscribe, publish
 * and disconnect calls. Each call catches MqttException and logs it instead of throwing. When no
 * listener is passed, each call supplies one that only logs success or failure. Incoming messages
 * and connection events go to the callback set through setCallback.
 */
package com.fenvavex.mqtt

import android.content.Context
import android.util.Log
import info.mqtt.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage

class MqttHelper(context: Context, serverURI: String, clientId: String) {

    /**
     * Created with the helper; every method below acts on this one client.
     */
    private val mqttClient: MqttAndroidClient = MqttAndroidClient(context, serverURI, clientId)
    companion object {
        private const val TAG = "MqttHelper"
    }

    fun connect(options: MqttConnectOptions, listener: IMqttActionListener? = null) {
        try {
            // A listener from the caller replaces the logging one entirely, and then owns all
            // result handling.
            mqttClient.connect(options, null, listener ?: object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken) {
                    Log.d(TAG, "Connected to MQTT broker")
                }

                override fun onFailure(asyncActionToken: IMqttToken, throwable: Throwable) {
                    Log.e(TAG, "Failed to connect to MQTT broker", throwable)
                }
            })
        } catch (e: MqttException) {
            Log.e(TAG, "Error connecting to MQTT broker", e)
        }
    }

    fun subscribe(topic: String, qos: Int, listener: IMqttActionListener? = null) {
        try {
            mqttClient.subscribe(topic, qos, null, listener ?: object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken) {
                    Log.d(TAG, "Subscribed to topic: $topic")
                }

                override fun onFailure(asyncActionToken: IMqttToken, throwable: Throwable) {
                    Log.e(TAG, "Failed to subscribe to topic: $topic", throwable)
                }
            })
        } catch (e: MqttException) {
            Log.e(TAG, "Error subscribing to topic: $topic", e)
        }
    }

    /**
     * For example, qos 1 with retained true asks the broker to keep this message as the topic's
     * retained value for later subscribers.
     */
    fun publish(topic: String, message: String, qos: Int, retained: Boolean = false, listener: IMqttActionListener? = null) {
        try {
            // QoS must be 0, 1 or 2; MqttMessage rejects other values with
            // IllegalArgumentException, which the MqttException catch does not handle.
            val mqttMessage = MqttMessage(message.toByteArray()).apply {
                this.qos = qos
                this.isRetained = retained
            }
            mqttClient.publish(topic, mqttMessage, null, listener ?: object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken) {
                    Log.d(TAG, "Message published to topic: $topic")
                }

                override fun onFailure(asyncActionToken: IMqttToken, throwable: Throwable) {
                    Log.e(TAG, "Failed to publish message to topic: $topic", throwable)
                }
            })
        } catch (e: MqttException) {
            Log.e(TAG, "Error publishing message to topic: $topic", e)
        }
    }

    fun setCallback(callback: MqttCallbackExtended) {
        mqttClient.setCallback(callback)
    }

    /**
     * Passes no listener, so only a synchronous MqttException is seen and the result of the
     * asynchronous disconnect goes unobserved.
     */
    fun disconnect() {
        try {
            mqttClient.disconnect()
        } catch (e: MqttException) {
            Log.e(TAG, "Error disconnecting from MQTT broker", e)
        }
    }
}
