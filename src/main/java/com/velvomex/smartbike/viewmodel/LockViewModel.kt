/*
 * Ties BaseViewModel to LockRepository and declares no members.
 */
package com.velvomex.smartbike.viewmodel

import com.velvomex.smartbike.repository.LockRepository

class LockViewModel : BaseViewModel<LockRepository>()
