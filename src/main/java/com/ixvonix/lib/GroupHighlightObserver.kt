package com.ixvonix.lib

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

/** Hands a group fill's sections to the fill callback on the main thread (none when the controller is gone). */
class GroupHighlightObserver(private val callback: PaintingController.FillCallback, private val controller: PaintingController) :
    Observer<List<PaintSection>> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(sections: List<PaintSection>) {
        callback.onSectionsReady(controller.isReady(), sections)
    }

    override fun onError(e: Throwable) {
        callback.onSectionsReady(false, null)
    }

    override fun onComplete() {
    }
}
