package com.ixvonix.lib

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.transition.Transition
import android.view.View
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.norsalix.art.activity.TaskFinishedActivity
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.paint.color.by.number.coloring.pages.pixel.art.R
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import kotlin.jvm.internal.Ref

/** The finished screen's shared-element entry: once it ends, the colouring replay may start. */
class EnterTransitionListener(private val activity: TaskFinishedActivity) : Transition.TransitionListener {
    override fun onTransitionEnd(transition: Transition) {
        activity.animationAllowed = true
        activity.startAnimationIfReady()
    }

    override fun onTransitionStart(transition: Transition) {}
    override fun onTransitionCancel(transition: Transition) {}
    override fun onTransitionPause(transition: Transition) {}
    override fun onTransitionResume(transition: Transition) {}
}

/** The finished screen's picture brief (its type and the log prefix follow it). */
class TaskBriefObserver(private val activity: TaskFinishedActivity) : Observer<PaintingTaskBrief?> {
    override fun onChanged(brief: PaintingTaskBrief?) {
        if (brief != null) activity.taskBrief = brief
    }
}

/** The brief as the game server has it now: it replaces the local one once, then stops listening. */
class TaskDetailObserver(
    private val activity: TaskFinishedActivity,
    private val liveData: LiveData<ResultWrapper<PaintingTaskBrief>>,
    private val taskId: String
) : Observer<ResultWrapper<PaintingTaskBrief>> {
    override fun onChanged(result: ResultWrapper<PaintingTaskBrief>) {
        if (result.isLoading) return
        if (result.isSuccess && result.data?.id == taskId) activity.taskBrief = result.data
        liveData.removeObserver(this)
    }
}

/** "Set as wallpaper": the finished picture becomes the device's wallpaper. */
class SetWallpaperClickListener(private val activity: TaskFinishedActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val task = activity.paintingTask ?: return
        WallpaperManager.getInstance(activity).setBitmap(TaskImages.finishedPicture(activity, task, false))
    }
}

/** Writes the finished picture ([name], a JPEG in the cache's share folder) for sharing; [image] keeps the picture. */
class ShareImageSource(
    private val path: String,
    private val name: String,
    private val image: Ref.ObjectRef<Any?>,
    private val task: PaintingTask,
    private val activity: TaskFinishedActivity
) : ObservableOnSubscribe<File> {
    private val watermark = TaskFinishedActivity.getWaterMarkView(activity).visibility == View.VISIBLE

    override fun subscribe(emitter: ObservableEmitter<File>) {
        val picture = TaskImages.finishedPicture(activity, task, watermark)
        image.element = picture
        val file = File(activity.cacheDir, "share/$name")
        file.parentFile?.mkdirs()
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        emitter.onNext(file)
        emitter.onComplete()
    }
}

/** Shares the written picture through the system's chooser. */
class ShareImageObserver(private val activity: TaskFinishedActivity) : io.reactivex.rxjava3.core.Observer<File> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(file: File) {
        TaskFinishedActivity.hideLoadingFor(activity)
        TaskImages.share(activity, file, "image/jpeg")
    }

    override fun onError(e: Throwable) {
        TaskFinishedActivity.hideLoadingFor(activity)
        Toast.makeText(activity, R.string.toast_message_share_fail, Toast.LENGTH_SHORT).show()
    }

    override fun onComplete() {}
}
