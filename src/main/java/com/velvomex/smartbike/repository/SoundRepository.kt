/*
 * Declares a repository that adds nothing to BaseRepository.
 */
package com.velvomex.smartbike.repository

class SoundRepository : BaseRepository()
