/*
 * Wraps a non-null MessageBean payload together with its required text content.
 */
package com.velvomex.smartbike.net.model

data class Message(
        val extras: com.velvomex.smartbike.net.model.MessageBean,
        val msg_content: String
)
