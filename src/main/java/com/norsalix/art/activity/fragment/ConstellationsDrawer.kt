/*
 * Decodes the event banner drawable, inserts it into the shared picture store, then reports on the
 * UI thread. saveToGallery shows a success or failure toast. share opens a chooser for an image
 * send of the inserted entry's URI. Both calls decode and insert on the calling thread and post
 * only the UI work, so callers run them off the main thread.
 */
package com.norsalix.art.activity.fragment

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.paint.color.by.number.coloring.pages.pixel.art.R

/** The constellations event's poster (its banner), saved to the picture store or shared; run off the main thread. */
object ConstellationsDrawer {

    /**
     * Returns the URI string of the new store entry, or null when the insert gives none or
     * decoding or inserting throws.
     */
    private fun insertPoster(activity: AppCompatActivity): String? = try {
        val poster = BitmapFactory.decodeResource(activity.resources, R.drawable.img_constellation_banner)
        MediaStore.Images.Media.insertImage(activity.contentResolver, poster, "constellations_poster", null)
    } catch (e: Exception) {
        null
    }

    fun saveToGallery(activity: AppCompatActivity) {
        val uri = insertPoster(activity)
        activity.runOnUiThread {
            Toast.makeText(
                activity,
                if (uri == null) R.string.toast_message_download_fail else R.string.toast_message_download_complete,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun share(activity: AppCompatActivity) {
        val uri = insertPoster(activity)
        activity.runOnUiThread {
            if (uri == null) {
                Toast.makeText(activity, R.string.toast_message_share_fail, Toast.LENGTH_SHORT).show()
            } else {
                // The stream extra carries the store URI, so the receiving app reads the image
                // from the picture store.
                val send = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(uri))
                activity.startActivity(Intent.createChooser(send, null))
            }
        }
    }
}
