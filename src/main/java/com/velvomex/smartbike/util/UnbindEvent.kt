/*
 * Carries one immutable flag telling whether an unbind succeeded.
 */
package com.velvomex.smartbike.util

data class UnbindEvent(val success: Boolean) //回调结果
