package com.ixvonix.lib

import android.app.Activity
import android.app.WallpaperManager
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.content.DialogInterface
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.norsalix.art.activity.fragment.SwimEventFragment
import com.norsalix.art.activity.fragment.TaskDetailDialogFragment
import com.norsalix.art.model.ExecuteStatus
import com.paint.color.by.number.coloring.pages.pixel.art.R

/** Logs a button of the picture's window: MyWorks_ShareWindow_onClick or MyWorks_ContinueWindow_onClick. */
private fun logDetailClick(fragment: TaskDetailDialogFragment, button: String) {
    Analytics.logEvent(BundleUtils.of("button", button), "MyWorks${fragment.getTrackSuffix()}_onClick")
}

/** Removes the picture window's watermark once a rewarded ad was watched to its end. */
private fun removeWatermarkWithAd(fragment: TaskDetailDialogFragment) {
    val activity = fragment.activity ?: return
    val placement = fragment.rewardAdHelper
    if (!placement.isLoaded()) {
        placement.load(activity, null)
        return
    }
    placement.show(activity, object : AdManager.AdCallback() {
        override fun onRewarded(code: Int, message: String?) {
            fragment.watermarkDismissed = true
            fragment.ivWaterMark.visibility = View.GONE
        }
    })
}

/** Sets the finished picture as the device's wallpaper. */
private fun setWallpaper(fragment: TaskDetailDialogFragment) {
    val activity = fragment.activity ?: return
    val task = fragment.task ?: return
    if (task.executeStatus != ExecuteStatus.Done) return
    WallpaperManager.getInstance(activity).setBitmap(TaskImages.finishedPicture(activity, task, false))
    logDetailClick(fragment, "wallpaper")
}

/** The picture window's buttons: 0 save the image, 1 the video, 2 close, 3 remove the watermark (ad). */
class DetailButtonClickListener(private val fragment: TaskDetailDialogFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> fragment.onDownloadClick()
            1 -> fragment.onVideoClick()
            2 -> fragment.dismissAllowingStateLoss()
            3 -> removeWatermarkWithAd(fragment)
        }
    }
}

/** The picture window's labels: 0 save the image, 1 delete, 2 remove the watermark (ad). */
class DetailTextClickListener(private val fragment: TaskDetailDialogFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> fragment.onDownloadClick()
            1 -> fragment.showDeleteConfirm()
            2 -> removeWatermarkWithAd(fragment)
        }
    }
}

/** 0 restart, 1 delete (each after its confirmation). */
class RestartDeleteClickListener(private val fragment: TaskDetailDialogFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) fragment.showRestartConfirm() else fragment.showDeleteConfirm()
    }
}

/** 0 restart (after its confirmation), 1 set the picture as wallpaper. */
class RestartWallpaperClickListener(private val fragment: TaskDetailDialogFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) fragment.showRestartConfirm() else setWallpaper(fragment)
    }
}

/** 0 the video, 1 set the picture as wallpaper. */
class VideoWallpaperClickListener(private val fragment: TaskDetailDialogFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) fragment.onVideoClick() else setWallpaper(fragment)
    }
}

/** 0 remove the watermark (ad), 1 continue painting. */
class TaskDetailActivityClickListener(
    private val fragment: TaskDetailDialogFragment,
    private val activity: Activity,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) {
            removeWatermarkWithAd(fragment)
        } else {
            logDetailClick(fragment, "continue")
            fragment.continueTask()
        }
    }
}

/** The share area (18). */
class ShareLayoutClickListener(private val kind: Int, private val fragment: TaskDetailDialogFragment, private val taskId: String) :
    View.OnClickListener {
    override fun onClick(view: View) = fragment.onShareClick()
}

/** The share icon (13). */
class ShareIconClickListener(private val kind: Int, private val fragment: TaskDetailDialogFragment, private val taskId: String) :
    View.OnClickListener {
    override fun onClick(view: View) = fragment.onShareClick()
}

/** The share label (11). */
class ShareTextClickListener(private val kind: Int, private val fragment: TaskDetailDialogFragment, private val taskId: String) :
    View.OnClickListener {
    override fun onClick(view: View) = fragment.onShareClick()
}

/** Kind 19: the scroll-down hint moves the recommended pictures up by half the window. */
class ScrollDownClickListener(private val root: View, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        root.findViewById<RecyclerView>(R.id.rv_recommend_list)?.smoothScrollBy(0, root.height / 2)
    }
}

/** Kind 1: hands the touches to a gesture detector. */
class GestureTouchListener(private val detector: GestureDetector, private val kind: Int) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean = detector.onTouchEvent(event)
}

/** Back closes the picture's window. */
class DialogKeyListener(private val fragment: TaskDetailDialogFragment) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.action != KeyEvent.ACTION_UP) return false
        fragment.dismissAllowingStateLoss()
        return true
    }
}

/** The window's background takes the touches that no button took, so they don't reach the screen below. */
class DialogTouchListener(private val activity: Activity, private val fragment: TaskDetailDialogFragment) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean = true
}

/** With the full-screen window, the system bars hide again when they come back. */
class SystemUiVisibilityListener(private val fragment: TaskDetailDialogFragment) : View.OnSystemUiVisibilityChangeListener {
    override fun onSystemUiVisibilityChange(visibility: Int) {
        if (!AppConfig.fullscreenDetailDialog || visibility and View.SYSTEM_UI_FLAG_FULLSCREEN != 0) return
        fragment.activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }
}

/** The wallpaper window's header: its buttons fade as the header collapses. */
class AppBarOffsetListener(private val fragment: TaskDetailDialogFragment, private val taskId: String) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val range = appBarLayout.totalScrollRange
        val alpha = if (range == 0) 1f else 1f + verticalOffset.toFloat() / range
        fragment.shareLayout?.alpha = alpha
        fragment.tvRestart.alpha = alpha
        fragment.tvDelete.alpha = alpha
    }
}

/** Kind 0: the play button starts the picture's colouring replay, or stops it while it runs. */
class VideoControllerClickListener(
    private val kind: Int,
    private val fragment: TaskDetailDialogFragment,
    private val activity: Activity,
    private val taskId: String
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (fragment.previewRunning) {
            fragment.releasePreview()
        } else {
            fragment.previewIndex = 0
            TaskDetailDialogFragment.startPreviewAnimation(fragment, fragment.task)
        }
    }
}

/** Kind 10 (the picture's window): the play button shows pause while the replay runs; 17: the swim event's buttons shake. */
class FragmentRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 10) {
            val fragment = target as TaskDetailDialogFragment
            fragment.videoController?.setImageResource(
                if (fragment.previewRunning) R.drawable.ic_music_suspend else R.drawable.ic_music_play
            )
        } else if (kind == 17) {
            val fragment = target as SwimEventFragment
            if (fragment.view != null) fragment.buttonAnimation()
        }
    }
}

/** Kind 5: starts [animation] on the picture window's preview. */
class ViewAnimationRunnable(private val kind: Int, private val fragment: TaskDetailDialogFragment, private val animation: Animation) : Runnable {
    override fun run() {
        if (fragment.activity != null) fragment.ivPreviewAnimation.startAnimation(animation)
    }
}

/** The greeting card chosen: it is shared as the finished picture. */
class ShareGreetCardListener(
    private val fragment: TaskDetailDialogFragment,
    private val activity: Activity,
    private val taskId: String
) : com.norsalix.art.activity.fragment.ShareGreetingCardDialogFragment.Listener {
    override fun onShare(index: Int) = fragment.shareTask()
}
