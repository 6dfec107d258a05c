/*
 * Holds only the BioLock data class, which carries frameNo, bleMac, type, biomId and name.
 */
package com.velvomex.smartbike.repository

class LockRepository : BaseRepository() {
    data class BioLock(
            val frameNo: String,
            val bleMac: String,
            val type: Int,
            val biomId: String,
            val name: String
    )
}
