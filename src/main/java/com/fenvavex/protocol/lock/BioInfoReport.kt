/*
 * Decodes the stored-biometrics frame 0x2901. A header holds the type, the capacity and the count,
 * then one 3-byte record per entry starts at offset 6. Each record is a position byte followed by
 * a big-endian 2-byte ID.
 */
package com.fenvavex.protocol.lock

import java.io.Serializable

/**
 * 生物数据信息上报
 */
data class BioInfoReport(
    val type: UnlockType?,
    val maxCount: Int,
    val currentCount: Int,
    val dataList: List<BioData>
) : Serializable {
    companion object {
        fun parse(data: ByteArray): BioInfoReport? {
            if (data.size < 6) return null
            val cmdId = ((data[0].toInt() and 0xFF) shl 8) or (data[1].toInt() and 0xFF)
            if (cmdId != 0x2901) return null
            
            val type = UnlockType.fromValue(data[3])
            val maxCount = data[4].toInt() and 0xFF
            val currentCount = data[5].toInt() and 0xFF
            
            val list = mutableListOf<BioData>()
            var offset = 6
            for (i in 0 until currentCount) {
                // Stops early when the frame holds fewer records than currentCount claims, so
                // dataList can be shorter. For example, a 10-byte frame with count 2 yields one
                // record.
                if (offset + 2 >= data.size) break
                val pos = data[offset].toInt() and 0xFF
                val id = ((data[offset + 1].toInt() and 0xFF) shl 8) or (data[offset + 2].toInt() and 0xFF)
                list.add(BioData(pos, id))
                offset += 3
            }
            
            return BioInfoReport(type, maxCount, currentCount, list)
        }
    }
}
