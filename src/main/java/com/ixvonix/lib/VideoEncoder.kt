package com.ixvonix.lib

import android.content.Context
import android.graphics.Bitmap
import org.jcodec.api.SequenceEncoder
import org.jcodec.common.Codec
import org.jcodec.common.Format
import org.jcodec.common.io.NIOUtils
import org.jcodec.common.io.SeekableByteChannel
import org.jcodec.common.model.Rational
import org.jcodec.common.model.ColorSpace
import org.jcodec.common.model.Picture
import java.io.File

/**
 * Writes the picture's colouring replay as an H.264 MP4 video (jcodec, in pure Java): [start] opens
 * the file at a frame ratio, [addFrame] adds one bitmap as a frame (scaled to the video's size),
 * [finish] completes the file.
 */
class VideoEncoder {
    private var encoder: SequenceEncoder? = null
    private var channel: SeekableByteChannel? = null
    private var output: File? = null
    private var width = WIDTH
    private var height = WIDTH

    /** Opens [path] for a video [WIDTH] pixels wide and [ratio] times as high. */
    fun start(path: String, ratio: Float) {
        width = WIDTH
        height = maxOf(2, (WIDTH * ratio).toInt() / 2 * 2)
        val file = File(path)
        file.parentFile?.mkdirs()
        val ch = NIOUtils.writableChannel(file)
        channel = ch
        output = file
        encoder = SequenceEncoder(ch, Rational.R(FPS, 1), Format.MOV, Codec.H264, null)
    }

    fun addFrame(bitmap: Bitmap) {
        val target = encoder ?: return
        val frame = Bitmap.createScaledBitmap(bitmap, width, height, true)
        val pixels = IntArray(width * height)
        frame.getPixels(pixels, 0, width, 0, 0, width, height)
        if (frame !== bitmap) frame.recycle()
        val picture = Picture.create(width, height, ColorSpace.RGB)
        val rgb = picture.getPlaneData(0)
        for (i in pixels.indices) {
            val color = pixels[i]
            rgb[i * 3] = ((color shr 16 and 0xff) - 128).toByte()
            rgb[i * 3 + 1] = ((color shr 8 and 0xff) - 128).toByte()
            rgb[i * 3 + 2] = ((color and 0xff) - 128).toByte()
        }
        target.encodeNativeFrame(picture)
    }

    /** Completes the video file; [complete] false drops what was written. */
    fun finish(complete: Boolean) {
        try {
            if (complete) encoder?.finish()
        } finally {
            closeOutput(complete)
        }
    }

    fun release() {
        closeOutput(false)
    }

    private fun closeOutput(keep: Boolean) {
        val ch = channel
        encoder = null
        channel = null
        if (ch != null) {
            NIOUtils.closeQuietly(ch)
            if (!keep) output?.delete()
        }
        output = null
    }

    companion object {
        const val WIDTH = 512
        const val FPS = 30

        /** Where the replay video is written (one at a time). */
        @JvmStatic
        fun getVideoPath(context: Context): String = File(context.cacheDir, "video/replay.mp4").path
    }
}
