/*
 * Adapts a Kotlin lambda into a LiveData Observer of Any that passes each changed value to it,
 * with equality and hashing taken from the wrapped function.
 */
package com.velvomex.smartbike.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class LightSettingObserver(private val function: (t: Any) -> Unit) : Observer<Any>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    // Observers wrapping the same function are equal, so removeObserver finds them
    override fun equals(other: Any?): Boolean {
        // Any Observer that is also a FunctionAdapter can match, not only this class.
        return if (other is Observer<*> && other is FunctionAdapter) getFunctionDelegate() == other.getFunctionDelegate() else false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(t: Any) {
        function(t);
    }
}
