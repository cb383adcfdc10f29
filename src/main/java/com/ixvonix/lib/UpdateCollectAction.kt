package com.ixvonix.lib

import com.norsalix.art.database.AppDataBase
import com.norsalix.art.database.entity.ResourceState
import com.norsalix.art.model.PaintingTaskBrief
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action

/** Saves a picture's collect flag (kind 1) in its resource_status row, made from the brief when missing. */
class UpdateCollectAction(private val brief: PaintingTaskBrief, private val collect: Int, private val kind: Int) : Action {
    override fun run() {
        val dao = AppDataBase.getDatabase().resourceDao
        if (dao.get(brief.id) == null) {
            dao.save(ResourceState(brief.id, brief.title ?: "", brief.preview ?: ""))
        }
        dao.setCollect(brief.id, collect, System.currentTimeMillis())
    }
}

/** The end of a collect save: a failure is logged; the tile already shows the new state. */
class CollectResultObserver(private val holder: PaintingTaskListAdapter.PaintingTaskViewHolder) : CompletableObserver {
    override fun onSubscribe(d: Disposable) {}
    override fun onComplete() {}
    override fun onError(e: Throwable) {
        android.util.Log.w("CollectResultObserver", "collect not saved", e)
    }
}
