/*
 * Adds no members of its own, so everything comes from BaseRepository.
 */
package com.velvomex.smartbike.repository

class MyDataRepository : BaseRepository()
