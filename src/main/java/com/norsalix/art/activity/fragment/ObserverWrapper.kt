/*
 * Adapts a Kotlin lambda into a LiveData Observer. Equality and hash follow the wrapped function,
 * so wrappers around one function instance count as equal, for example when removing an observer.
 */
package com.norsalix.art.activity.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverWrapper<V>(private val function: (V) -> Unit) :
    Observer<V>, FunctionAdapter {
    override fun onChanged(v: V) {
        function(v)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
