package com.velvomex.smartbike.activity

import com.ixvera.blesdk.component.SoundDefines

fun getSoundName(index: Int): String {
    // Index 201 gets a fixed name and is never looked up in SoundDefines.
    if (index==201) return "HELLO音效"
    // Throws NullPointerException when SoundDefines has no name for the index.
    return SoundDefines.getName(index)!!
}
