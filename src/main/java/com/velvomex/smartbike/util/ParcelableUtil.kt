/*
 * Both directions use a pooled Parcel and recycle it afterwards. The bytes come from
 * Parcel.marshall, so they are only suited to unmarshall on the same platform, not to storage.
 */
package com.velvomex.smartbike.util

import android.os.Parcel
import android.os.Parcelable

object ParcelableUtil {

    /**
     * A null object gives an empty array.
     */
    fun marshall(parcelable: Parcelable?): ByteArray {
        val parcel = Parcel.obtain()
        parcelable?.writeToParcel(parcel, 0)
        val bytes = parcel.marshall()
        parcel.recycle()
        return bytes
    }

    fun <T> unmarshall(bytes: ByteArray, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        parcel.unmarshall(bytes, 0, bytes.size)
        // unmarshall leaves the read position at the end, so it is rewound before the creator
        // reads.
        parcel.setDataPosition(0)
        val result = creator.createFromParcel(parcel)
        parcel.recycle()
        return result
    }
}
