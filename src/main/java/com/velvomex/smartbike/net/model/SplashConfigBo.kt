/*
 * Immutable data holder whose fields all default to empty strings or zero, so it can be built
 * without arguments.
 */
package com.velvomex.smartbike.net.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.Serializable

@Parcelize
data class SplashConfigBo(
    val id: String = "",
    val image: String = "",
    val popupImage: String = "",
    val redirectUrl: String = "",
    val displaySeconds: Int = 0,
    val state: Int = 0,
    val stateDesc: String = "",
    val createId: String = "",
    val createDate: Long = 0L,
) : Parcelable, Serializable
