package com.norsalix.art.activity

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.norsalix.art.model.BadgeEventInfo
import com.paint.color.by.number.coloring.pages.pixel.art.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The body of BadgeEventActivity.PosterHelper.sharePoster, run on the IO dispatcher: loads the badge
 * poster, puts it in the picture store and offers it to the share chooser; a failure shows the share
 * toast.
 */
class SharePosterTask(
    private val activity: FragmentActivity,
    private val posterUrl: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : (CoroutineScope, Continuation<Unit>) -> Any? {

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        val uri = try {
            val bitmap = Glide.with(activity).asBitmap().load(posterUrl).submit(600, 800).get()
            MediaStore.Images.Media.insertImage(activity.contentResolver, bitmap, "badge_poster", null)
        } catch (e: Exception) {
            null
        }
        activity.runOnUiThread {
            if (uri == null) {
                Toast.makeText(activity, R.string.toast_message_share_fail, Toast.LENGTH_SHORT).show()
            } else {
                val send = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(uri))
                activity.startActivity(Intent.createChooser(send, null))
            }
        }
        return Unit
    }

    companion object {
        /** The badge event's share button: shares the event's badge poster while the screen lives. */
        @JvmStatic
        fun share(activity: FragmentActivity, info: BadgeEventInfo) {
            activity.lifecycleScope.launch {
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    BadgeEventActivity.PosterHelper.sharePoster(activity, info.badgeTopImgBright, continuation)
                }
            }
        }
    }
}
