/*
 * Immutable data class wrapping one MessageBean, compared by value.
 */
package com.velvomex.smartbike.util

import com.velvomex.smartbike.net.model.MessageBean

data class MessageEvent(val messageBean: MessageBean)
