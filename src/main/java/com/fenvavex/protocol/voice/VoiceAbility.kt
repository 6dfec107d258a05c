/*
 * Decodes a scene-capability reply into a serializable value: a format tag and a scene count at
 * fixed offsets, then one id byte per scene.
 */
package com.fenvavex.protocol.voice

import java.io.Serializable

data class VoiceAbility(
    val formatTag: Byte,
    val sceneCount: Int,
    val supportedScenes: List<VoiceScene>
) : Serializable {
    companion object {
        fun parse(data: ByteArray): VoiceAbility? {
            if (data.size < 5) return null
            val formatTag = data[3]
            // The count is read unsigned, up to 255. Ids past the array end are skipped, as are
            // ids unknown to VoiceScene, so supportedScenes can be shorter than sceneCount.
            val sceneCount = data[4].toInt() and 0xFF

            val scenes = mutableListOf<VoiceScene>()
            for (i in 0 until sceneCount) {
                if (5 + i < data.size) {
                    val sceneId = data[5 + i].toInt() and 0xFF
                    VoiceScene.fromId(sceneId)?.let { scenes.add(it) }
                }
            }

            return VoiceAbility(
                formatTag = formatTag,
                sceneCount = sceneCount,
                supportedScenes = scenes
            )
        }
    }
}
