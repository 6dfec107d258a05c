/*
 * A repository with no members of its own beyond BaseRepository.
 */
package com.velvomex.smartbike.repository

class PolicyRepository : BaseRepository()
