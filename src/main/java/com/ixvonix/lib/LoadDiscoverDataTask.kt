package com.ixvonix.lib

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The Discover tab's start-up load, run in its view model's scope: today's flips.
 */
class LoadDiscoverDataTask(val viewModel: DiscoverViewModel, completion: Continuation<*>?) :
    kotlin.jvm.functions.Function2<CoroutineScope, Continuation<Unit>, Any?> {

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        viewModel.refreshFlipCount(0)
        return Unit
    }
}
