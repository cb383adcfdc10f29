package com.ixvonix.lib

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The lucky-flop card's turn, run in the Discover view model's scope: the card stays turned and a
 * flip is spent.
 */
class FlopTaskBlock(val viewModel: DiscoverViewModel, val taskId: String, completion: Continuation<*>?) :
    kotlin.jvm.functions.Function2<CoroutineScope, Continuation<Unit>, Any?> {

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        viewModel.flop(taskId)
        return Unit
    }
}
