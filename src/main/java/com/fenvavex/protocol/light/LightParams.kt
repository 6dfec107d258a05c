/*
 * Common contract for the light-mode parameter types, each of which encodes itself to bytes.
 */
package com.fenvavex.protocol.light

import java.io.Serializable

/**
 * 灯光参数
 */
sealed interface LightParams : Serializable {
    fun encode(): ByteArray
}
