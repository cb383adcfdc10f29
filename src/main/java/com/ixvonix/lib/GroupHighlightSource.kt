package com.ixvonix.lib

import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/** A group fill's order (off the main thread): the group's unfilled sections, nearest the focus first. */
class GroupHighlightSource(
    private val sections: List<PaintSection>,
    private val controller: PaintingController,
    private val focusX: Float,
    private val focusY: Float
) : ObservableOnSubscribe<List<PaintSection>> {
    override fun subscribe(emitter: ObservableEmitter<List<PaintSection>>) {
        val ordered = sections.filter { !it.isExecuted }.sortedBy {
            val dx = it.labelX() - focusX
            val dy = it.labelY() - focusY
            dx * dx + dy * dy
        }
        emitter.onNext(ordered)
        emitter.onComplete()
    }
}
