package com.velvomex.smartbike.util.ota

/**
 * Private to this file; 4096 = 4 × 1024 bytes.
 */
private const val SECTOR_SIZE = 4096 // 4KB sectors
