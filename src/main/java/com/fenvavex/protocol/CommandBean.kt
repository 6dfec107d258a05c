/*
 * Immutable value holder pairing a name and function string with an integer parameter.
 */
package com.fenvavex.protocol

data class CommandBean(
    val name: String,
    val function: String,
    val param: Int
)
