/*
 * Ties a BaseViewModel to PolicyRepository and adds no members.
 */
package com.velvomex.smartbike.viewmodel

import com.velvomex.smartbike.repository.PolicyRepository

class PolicyViewModel : BaseViewModel<PolicyRepository>(){


}
