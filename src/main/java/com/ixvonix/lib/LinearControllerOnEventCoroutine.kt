/*
 * Holds one LinearEvent and, when run, suspends while emitting it into controller.flow.
 */
package com.ixvonix.lib

class LinearControllerOnEventCoroutine(
    private val controller: LinearController,
    private val event: LinearEvent
) {
    suspend fun run() {
        controller.flow.emit(event)
    }
}
