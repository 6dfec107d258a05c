package com.velvomex.smartbike.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer that forwards each change to a function; equality and hash follow the function.
class ObserverAdapter<T : Any>(private val function: (t: T?) -> Unit) : Observer<T>,
	FunctionAdapter {

	override fun onChanged(t: T) {
		function.invoke(t)
	}

	override fun getFunctionDelegate(): Function<*> = function

	/**
	 * Adapters wrapping the same function compare equal, so a new adapter can match a registered
	 * one in equality-based lookups; hashCode follows suit.
	 */
	override fun equals(other: Any?): Boolean {
		return if (other is Observer<*> && other is FunctionAdapter) {
			getFunctionDelegate() == other.getFunctionDelegate()
		} else false
	}

	override fun hashCode(): Int = getFunctionDelegate().hashCode()

}
