/*
 * Declares one handler for a token string and six handlers that each take a command string.
 */
package com.fenvavex.protocol

interface BluetoothCallback {
    fun onTokenGet(token: String)
    fun onCommandGet(command: String)
    fun onC5Get(command: String)
    fun onC6Get(command: String)
    fun onC7Get(command: String)
    fun onC8Get(command: String)
    fun onOtherGet(command: String)
}
