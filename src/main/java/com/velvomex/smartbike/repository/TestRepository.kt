/*
 * Holds a private MqttHelper built on the app instance and exposes no methods.
 */
package com.velvomex.smartbike.repository

import com.velvomex.smartbike.App
import com.fenvavex.mqtt.MqttHelper

class TestRepository : BaseRepository() {
    private val mqttHelper = MqttHelper(App.instance(), "", "")
}
