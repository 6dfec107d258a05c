/*
 * Ties BaseViewModel to LoginRepository and declares no members.
 */
package com.velvomex.smartbike.viewmodel

import com.velvomex.smartbike.repository.LoginRepository

class LoginViewModel : BaseViewModel<LoginRepository>()
