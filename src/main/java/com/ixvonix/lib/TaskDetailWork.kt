package com.ixvonix.lib

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.RectF
import android.media.MediaScannerConnection
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.widget.Toast
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.ImageAssetDelegate
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieImageAsset
import com.airbnb.lottie.LottieListener
import com.norsalix.art.activity.fragment.TaskDetailDialogFragment
import com.norsalix.art.database.AppDataBase
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import com.paint.color.by.number.coloring.pages.pixel.art.R
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref

/** The picture window's task: the picture with its progress, and its restart. */
class TaskViewModel(application: Application, val taskId: String) : AndroidViewModel(application) {
    private val painting = PaintingViewModel(application, taskId)

    /** The picture with its saved progress (null when it can't be had), loaded on first call. */
    fun taskLiveData(): LiveData<PaintingTask?> = painting.getTaskData()

    /** Clears the picture's progress, so it is painted again from the start; [callback] hears when done. */
    fun restartTask(id: String, callback: TaskRepository.SaveCallback) {
        TaskImages.deleteProgress(getApplication(), id, callback)
    }
}

class TaskViewModelFactory(private val application: Application, private val taskId: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = TaskViewModel(application, taskId) as T
}

/** The user's pictures as images: the finished picture (with the watermark), saved and deleted progress. */
object TaskImages {
    private val IO = Executors.newSingleThreadExecutor()
    private val MAIN = Handler(Looper.getMainLooper())

    /** The finished picture, with the watermark in its corner when [watermark]. */
    @JvmStatic
    fun finishedPicture(context: Context, task: PaintingTask, watermark: Boolean): Bitmap {
        val saved = BitmapFactory.decodeFile(PaintingTask.getFinishedImagePath(context, task.id))
        val picture = saved?.copy(Bitmap.Config.ARGB_8888, true)
            ?: SectionRenderer.render(task, task.sections.toSet(), 1024)
        if (watermark) {
            val mark = BitmapFactory.decodeResource(context.resources, R.drawable.img_watermark)
            if (mark != null) {
                val width = picture.width / 4f
                val height = width * mark.height / mark.width
                Canvas(picture).drawBitmap(
                    mark, null,
                    RectF(picture.width - width - 8f, picture.height - height - 8f, picture.width - 8f, picture.height - 8f), null
                )
            }
        }
        return picture
    }

    /** Writes the finished picture into the device's Pictures folder; returns the file's path. */
    @JvmStatic
    fun saveToPictures(context: Context, task: PaintingTask, watermark: Boolean): String {
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ColorByNumber")
        folder.mkdirs()
        val file = File(folder, "${task.id}_${System.currentTimeMillis()}.png")
        val picture = finishedPicture(context, task, watermark)
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        picture.recycle()
        MediaScannerConnection.scanFile(context, arrayOf(file.path), arrayOf("image/png"), null)
        return file.path
    }

    /** Forgets the picture's progress and its progress images; it leaves the user's pictures. */
    @JvmStatic
    fun deleteProgress(context: Context, taskId: String, callback: TaskRepository.SaveCallback?) {
        val app = context.applicationContext
        TaskRepository.findBrief(taskId)?.executeStatus = ExecuteStatus.None
        IO.execute {
            val done = try {
                AppDataBase.getDatabase().getExecuteStateDao().delete(taskId)
                File(PaintingTask.getPreviewPath(app, taskId)).delete()
                File(PaintingTask.getFinishedImagePath(app, taskId)).delete()
                true
            } catch (e: Exception) {
                CrashReporter.report(e)
                false
            }
            MAIN.post { callback?.onComplete(done) }
        }
    }

    /** Shares [file] ([type]) through the system's chooser. */
    @JvmStatic
    fun share(activity: Activity, file: File, type: String) {
        val uri = FileProvider.getUriForFile(activity, FileProviderUtils.getFileProviderAuthority(activity), file)
        ShareCompat.IntentBuilder(activity).setStream(uri).setType(type).setChooserTitle("Share").startChooser()
    }
}

/** The app's file provider, which shares its pictures and videos with other apps. */
object FileProviderUtils {
    @JvmStatic
    fun getFileProviderAuthority(context: Context): String = context.packageName + ".fileprovider"
}

/** Whether the app shows its light theme (the system is not in night mode). */
object ThemeState {
    @JvmStatic
    val isLight: Boolean
        get() = com.norsalix.art.PaintingApplication.getAppContext().resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK != Configuration.UI_MODE_NIGHT_YES
}

/** Kind 4 (the picture's window): the loaded picture sets the window up, finished or not. */
class TaskObserver(private val kind: Int, private val activity: Activity, private val fragment: TaskDetailDialogFragment) :
    Observer<PaintingTask?> {
    override fun onChanged(task: PaintingTask?) {
        if (task == null || fragment.view == null) return
        task.checkExecuteStatus()
        fragment.task = task
        val done = task.executeStatus == ExecuteStatus.Done
        val path = if (done) PaintingTask.getFinishedImagePath(activity, task.id) else PaintingTask.getPreviewPath(activity, task.id)
        val preview = BitmapFactory.decodeFile(path)
            ?: SectionRenderer.render(task, if (done) task.sections.toSet() else task.executedSectionList.toSet(), 512)
        fragment.previewBitmap = WeakReference(preview)
        fragment.ivPreviewAnimation.setImageBitmap(preview)
        val doneOnly = if (done) View.VISIBLE else View.GONE
        fragment.downloadImage?.visibility = doneOnly
        fragment.tvDownloadImage.visibility = doneOnly
        fragment.shareLayout?.visibility = doneOnly
        fragment.shareImage?.visibility = doneOnly
        fragment.shareText?.visibility = doneOnly
        fragment.downloadVideoImage?.visibility = doneOnly
        fragment.tvDownloadVideo.visibility = doneOnly
        fragment.videoController?.visibility = doneOnly
        fragment.wallpaperImage?.visibility = doneOnly
        fragment.wallpaperText?.visibility = doneOnly
        fragment.tvContinue.visibility = if (done) View.GONE else View.VISIBLE
        fragment.restartImage?.visibility = View.VISIBLE
        fragment.tvRestart.visibility = View.VISIBLE
        fragment.deleteImage?.visibility = View.VISIBLE
        fragment.tvDelete.visibility = View.VISIBLE
        // The watermark shows on a finished picture until a subscription or a watched ad removes it.
        fragment.ivWaterMark.visibility =
            if (done && !fragment.subscribed && !fragment.watermarkDismissed) View.VISIBLE else View.GONE
        fragment.updateDownloadButtons()
        if (done) fragment.loadLottiePreview(task.id)
        Analytics.logEvent("MyWorks${fragment.getTrackSuffix()}_show")
    }
}

/** The finished picture as a PNG in the cache, for sharing; [image] keeps the picture drawn. */
class ShareImageCallable(
    private val activity: Activity,
    private val image: Ref.ObjectRef<Any?>,
    private val fragment: TaskDetailDialogFragment,
    private val taskType: Int,
    private val task: PaintingTask
) : Callable<File> {
    private val watermark = fragment.ivWaterMark.visibility == View.VISIBLE

    override fun call(): File {
        val picture = TaskImages.finishedPicture(activity, task, watermark)
        image.element = picture
        val file = File(activity.cacheDir, "share/${task.id}.png")
        file.parentFile?.mkdirs()
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}

/** Kind 8: the picture's replay GIF [path], for sharing or saving; fails when it isn't there. */
class GifTaskCallable(
    private val kind: Int,
    private val path: String,
    private val activity: Activity,
    private val task: PaintingTask
) : Callable<String> {
    override fun call(): String {
        if (!File(path).exists()) throw IllegalStateException("no replay GIF for ${task.id}")
        return path
    }
}

/** Shares the replay GIF once it is ready. */
class GifShareObserver(private val activity: Activity, private val fragment: TaskDetailDialogFragment) : SingleObserver<String> {
    override fun onSubscribe(d: Disposable) {
        fragment.imageDisposable = d
    }

    override fun onSuccess(path: String) {
        fragment.hideProgress()
        TaskImages.share(activity, File(path), "image/gif")
    }

    override fun onError(e: Throwable) {
        fragment.hideProgress()
        Toast.makeText(activity, R.string.toast_message_share_fail, Toast.LENGTH_SHORT).show()
    }
}

/** The replay animation (Lottie) loaded: it shows in place of the still preview. */
class LottieLoadListener(private val fragment: TaskDetailDialogFragment, private val imagesFolder: String) :
    LottieListener<LottieComposition> {
    override fun onResult(composition: LottieComposition) {
        fragment.useLottie = true
        fragment.lottiePreviewAnimation.setComposition(composition)
        fragment.lottiePreviewAnimation.visibility = View.VISIBLE
        fragment.ivPreviewAnimation.visibility = View.INVISIBLE
        fragment.lottiePreviewAnimation.playAnimation()
    }
}

/** The replay animation could not be read: the still preview stays. */
class LottieFailureListener(private val fragment: TaskDetailDialogFragment) : LottieListener<Throwable> {
    override fun onResult(error: Throwable) {
        fragment.useLottie = false
        fragment.lottiePreviewAnimation.visibility = View.GONE
    }
}

/** The replay animation's images, read from the picture's folder. */
class LottieImageAssetDelegate(private val folder: String, private val kind: Int) : ImageAssetDelegate {
    override fun fetchBitmap(asset: LottieImageAsset): Bitmap? = BitmapFactory.decodeFile(File(folder, asset.fileName).path)
}

/** Puts the replay's first frame, the uncoloured picture, on the preview before the replay starts. */
class PreviewAnimationTask(private val fragment: TaskDetailDialogFragment, private val unused: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val frame = fragment.previewRenderer?.bitmap ?: return
        if (fragment.activity != null) fragment.ivPreviewAnimation.setImageBitmap(frame)
    }
}

/**
 * The preview has faded out: the replay fills the picture's sections one by one, one every
 * [interval] ms, on the renderer's frame, then the finished picture comes back.
 */
class PreviewAnimationListener(
    private val fragment: TaskDetailDialogFragment,
    private val activity: Activity,
    private val interval: Ref.IntRef,
    private val sections: List<PaintSection>,
    private val task: PaintingTask
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        val timer = fragment.progressTimer ?: Timer().also { fragment.progressTimer = it }
        timer.schedule(object : TimerTask() {
            override fun run() {
                val renderer = fragment.previewRenderer
                if (!fragment.previewRunning || renderer == null || fragment.previewIndex >= sections.size) {
                    cancel()
                    activity.runOnUiThread { if (fragment.previewRunning) fragment.releasePreview() }
                    return
                }
                val frame = renderer.drawSection(null, sections[fragment.previewIndex++])
                activity.runOnUiThread { if (fragment.previewRunning && frame != null) fragment.ivPreviewAnimation.setImageBitmap(frame) }
            }
        }, 0L, interval.element.toLong())
    }
}

/** The ad prompt on the way back to painting ("continue"): its interstitial is loaded so it is ready. */
object PromptHelper {
    @JvmStatic
    fun show(activity: Activity, from: String) {
        AdPlacements.interstitial.load(activity, null)
    }
}

/** The picture window's recommended pictures; a tap goes to [clickListener]. */
class RecommendListAdapter(context: Context, taskType: Int) :
    PaintingTaskListAdapter(context, columnCount = 2, listStyle = if (taskType == 1) 1 else 0) {
    var clickListener: TaskActionListener? = null

    override fun currentActionListener(): TaskActionListener? = clickListener

    /** Featured pictures take the whole row. */
    fun isFullSpanItem(position: Int): Boolean = isFeaturedItem(position)
}
