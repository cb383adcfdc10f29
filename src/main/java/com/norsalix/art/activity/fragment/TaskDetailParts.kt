/*
 * Helper types that TaskDetailDialogFragment hands its work to: click listeners, save jobs,
 * confirm dialogs and their callbacks, a premium watcher, a brief loader and a share observer.
 * Both save actions run their file work in an RxJava Single on the io scheduler and deliver the
 * saved path on the main thread to DownloadObserver. ShareImageObserver receives a written File in
 * the same style. The callbacks read or write the fragment's public members (task, brief,
 * ivWaterMark, imageDisposable) and call back into it.
 */
package com.norsalix.art.activity.fragment

import android.app.Activity
import android.app.Dialog
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.BundleUtils
import com.ixvonix.lib.PaintingTaskListAdapter
import com.ixvonix.lib.TaskImages
import com.ixvonix.lib.TaskRepository
import com.norsalix.art.database.AppDataBase
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.paint.color.by.number.coloring.pages.pixel.art.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import kotlin.coroutines.Continuation

/** A tap on a recommended picture in the picture's window opens it for painting. */
class RecommendItemClickListener(private val fragment: TaskDetailDialogFragment) : PaintingTaskListAdapter.TaskActionListener {
    override fun onTaskClick(src: Int, paintingTaskBrief: PaintingTaskBrief) {
        // Goes through a static method of the fragment, passing the fragment in; the src argument
        // is not used.
        TaskDetailDialogFragment.openRecommendedTask(fragment, paintingTaskBrief)
    }
}

/** Saves the finished picture into the device's pictures; DownloadObserver toasts the outcome. */
class SaveImageAction(private val activity: FragmentActivity, private val fragment: TaskDetailDialogFragment) : () -> Unit {
    override fun invoke() {
        // With no task, the fragment's progress is hidden and nothing is written. The return
        // yields the Unit from hideProgress.
        val task = fragment.task ?: return fragment.hideProgress()
        // The watermark goes into the file exactly when it shows on screen, so UserStateHandler
        // hiding it for a subscriber also drops it from saves.
        val watermark = fragment.ivWaterMark.visibility == View.VISIBLE
        @Suppress("UNCHECKED_CAST")
        Single.fromCallable { TaskImages.saveToPictures(activity, task, watermark) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DownloadObserver(activity, fragment) as SingleObserver<String>)
        // The event is logged as soon as the save is scheduled, before it finishes and even if it
        // fails.
        Analytics.logEvent(BundleUtils.of("button", "download"), "MyWorks${fragment.getTrackSuffix()}_Save")
    }
}

/** Saves the picture's replay GIF into the device's pictures; DownloadObserver toasts the outcome. */
class SaveGifAction(private val activity: FragmentActivity, private val fragment: TaskDetailDialogFragment) : () -> Unit {
    override fun invoke() {
        val task = fragment.task ?: return fragment.hideProgress()
        @Suppress("UNCHECKED_CAST")
        Single.fromCallable {
            // The replay GIF is read from the path that PaintingTask.getAnimGif gives for this id.
            val source = File(PaintingTask.getAnimGif(activity, task.id))
            // The copy goes to Pictures/ColorByNumber on shared storage. mkdirs does nothing when
            // the folder already exists.
            val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ColorByNumber")
            folder.mkdirs()
            // The file is named by task id, so saving the same picture again overwrites the
            // earlier copy.
            val target = File(folder, "${task.id}.gif")
            // use closes both streams even when the copy throws. A missing source GIF throws here,
            // and fromCallable passes the error to DownloadObserver's onError.
            FileInputStream(source).use { input -> target.outputStream().use { input.copyTo(it) } }
            // Scanning registers the new file so gallery apps list it. The path returned next is
            // what DownloadObserver receives.
            MediaScannerConnection.scanFile(activity, arrayOf(target.path), arrayOf("image/gif"), null)
            target.path
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DownloadObserver(activity, fragment) as SingleObserver<String>)
    }
}

/** Asks whether to delete the picture; the answer goes to [listener]. */
class DeleteConfirmDialogFragment : DialogFragment() {
    interface Listener {
        fun onConfirm()
        fun onCancel()
    }

    /**
     * This is a plain field, so a dialog re-created by the system has no listener and its buttons
     * then only close it.
     */
    var listener: Listener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.delete_confirm_message)
            .setPositiveButton(R.string.delete) { _, _ -> listener?.onConfirm() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> listener?.onCancel() }
            .create()
}

/** Asks whether to paint the picture again from the start; the answer goes to [listener]. */
class RestartConfirmDialogFragment : DialogFragment() {
    interface Listener {
        fun onConfirm()
        fun onCancel()
    }

    var listener: Listener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.restart_confirm_message)
            .setPositiveButton(R.string.restart) { _, _ -> listener?.onConfirm() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> listener?.onCancel() }
            .create()
}

/** A one-line prompt over the picture's window (its text in the argument "message"). */
class PromptDialogFragment : DialogFragment() {
    /**
     * A missing bundle or key leaves the dialog with no message, only the OK button.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(arguments?.getString("message"))
            .setPositiveButton(android.R.string.ok, null)
            .create()
}

/** The greeting card's share choice: the card goes to [listener] as its index. */
class ShareGreetingCardDialogFragment : DialogFragment() {
    interface Listener {
        fun onShare(index: Int)
    }

    var listener: Listener? = null

    /**
     * The card index is read back from the arguments at tap time, and is 0 if absent.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.share)
            .setPositiveButton(R.string.share) { _, _ -> listener?.onShare(arguments?.getInt("index") ?: 0) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

    companion object {
        @JvmStatic
        fun newInstance(taskId: String, index: Int, listener: Listener): ShareGreetingCardDialogFragment =
            ShareGreetingCardDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("extra_id", taskId)
                    putInt("index", index)
                }
                // The listener lives only on this instance, unlike the id and index, which are
                // kept in the bundle.
                this.listener = listener
            }
    }
}

/** Deleting confirmed: the picture's progress goes, so it leaves My Work, and the window closes. */
class DeleteConfirmCallback(private val activity: FragmentActivity, private val fragment: TaskDetailDialogFragment) :
    DeleteConfirmDialogFragment.Listener {
    override fun onConfirm() {
        // Falls back to the id in the arguments when the task is not loaded. With neither, the tap
        // does nothing and the window stays open.
        val id = fragment.task?.id ?: fragment.arguments?.getString("extra_id") ?: return
        // Any result of deleteProgress is ignored; the event is logged and the window closes right
        // after the call.
        TaskImages.deleteProgress(activity, id, null)
        Analytics.logEvent(BundleUtils.of("button", "delete"), "MyWorks${fragment.getTrackSuffix()}_onClick")
        fragment.dismissAllowingStateLoss()
    }

    /**
     * Cancelling leaves everything as it was; the dialog closes itself.
     */
    override fun onCancel() {}
}

/** Restarting done: the picture opens for painting, from the start. */
class RestartTaskCallback(
    private val task: PaintingTask,
    private val activity: FragmentActivity,
    private val fragmentManager: FragmentManager,
    private val fragment: TaskDetailDialogFragment
) : TaskRepository.SaveCallback {
    override fun onComplete(success: Boolean) {
        // A failed reset keeps the window open and only shows a toast.
        if (!success) {
            Toast.makeText(activity, R.string.toast_message_restart_fail, Toast.LENGTH_SHORT).show()
            return
        }
        // Painting resumes through the fragment's continueTask only after the reset was saved.
        fragment.continueTask()
    }
}

/** A subscriber's window shows no watermark. */
class UserStateHandler(private val activity: FragmentActivity, private val fragment: TaskDetailDialogFragment) : (Boolean?) -> Unit {
    override fun invoke(premium: Boolean?) {
        // Only true hides the mark, and only while the fragment has a view. false or null leave it
        // unchanged, so this handler never shows it again.
        if (premium == true && fragment.view != null) fragment.ivWaterMark.visibility = View.GONE
    }
}

/** Finds the picture's brief (the server lists, else its record in resource_status) for the window. */
class LoadTaskBriefJob(
    private val activity: FragmentActivity,
    private val fragment: TaskDetailDialogFragment,
    private val taskId: String,
    private val unused: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // TaskRepository is tried first. Only when it finds nothing is the resource DAO record
        // looked up and copied into a new brief with its title, preview and task type.
        val brief = TaskRepository.findBrief(taskId)
            ?: AppDataBase.getDatabase().getResourceDao().get(taskId)?.let { resource ->
                PaintingTaskBrief(taskId).apply {
                    title = resource.title
                    preview = resource.preview
                    taskType = resource.taskType
                }
            }
        // The field is set on the main thread. A failed lookup leaves the fragment's brief
        // unchanged.
        withContext(Dispatchers.Main) { if (brief != null) fragment.brief = brief }
    }
}

/** Shares the finished picture through the system's chooser once its image is written. */
class ShareImageObserver(private val activity: FragmentActivity, private val fragment: TaskDetailDialogFragment) : SingleObserver<File> {
    override fun onSubscribe(d: Disposable) {
        // Handing the Disposable to the fragment lets it dispose of the pending write.
        fragment.imageDisposable = d
    }

    override fun onSuccess(file: File) {
        // Progress is hidden on both outcomes, before the share sheet or the failure toast
        // appears.
        fragment.hideProgress()
        TaskImages.share(activity, file, "image/png")
    }

    override fun onError(e: Throwable) {
        fragment.hideProgress()
        Toast.makeText(activity, R.string.toast_message_share_fail, Toast.LENGTH_SHORT).show()
    }
}
