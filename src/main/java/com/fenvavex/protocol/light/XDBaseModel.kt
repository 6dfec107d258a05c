/*
 * Base for packet models that parse received bytes and produce the bytes to send.
 */
package com.fenvavex.protocol.light

/**
 * 基本类。
 * 该类包含了一个数据包的基本功能，比如接收数据、发包的数据。
 */
abstract class XDBaseModel {
    protected abstract fun parseData(data: ByteArray)
    abstract fun toData(): ByteArray
}
