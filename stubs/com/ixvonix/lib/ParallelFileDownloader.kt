package com.ixvonix.lib

/*
 * Stand-in for the Fetch2 download library's parallel downloader, whose per-slice loop is DispatchRunnable's
 * case 11, and for the two callbacks of its cases 12 and 13: only the members those cases call. A slice is one
 * byte range of the file, fetched over HTTP with a Range header and written at its offset. Nothing in this
 * build creates a downloader.
 */

import android.util.Log
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.database.DownloadInfo
import com.tonyodev.fetch2core.DownloadBlockInfo
import java.io.File
import java.io.InputStream
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

class ParallelFileDownloader(
    val downloadInfo: DownloadInfo,
    @JvmField val client: DownloadClient,
    @JvmField val outputWriter: OutputWriter?,
    @JvmField val fileTempDir: String,
    @JvmField val totalBlocks: Int
) {
    @JvmField val lock = Any()
    @JvmField val logger = Logger()
    @JvmField var interruptMonitor: Any? = null
    @JvmField var delegate: FileDownloadTask.Delegate? = null
    @JvmField var progressReportingInterval = 2000L
    @JvmField @Volatile var interrupted = false
    @JvmField @Volatile var terminated = false
    @JvmField var lengthUnknown = false
    @JvmField var downloadedBytes = 0L
    @JvmField var completedSlices = 0
    @JvmField var failure: Exception? = null

    class Logger {
        fun error(message: String, e: Exception) {
            Log.e("FileDownloader", message, e)
        }
    }
}

/** One byte range of a download: [startBytes] to [endBytes], of which [downloaded] bytes are written. */
class FileSlice(@JvmField val id: Int, @JvmField val position: Int, @JvmField val startBytes: Long, @JvmField val endBytes: Long) {
    @JvmField var downloaded = 0L
}

/** Fetches a range of a download's URL over HTTP. */
class DownloadClient {
    class Request(val url: String, val rangeStart: Long, val rangeEnd: Long, val method: String)

    class Response(@JvmField val successful: Boolean, @JvmField val byteStream: InputStream?, val connection: HttpURLConnection)

    fun execute(request: Request, interruptMonitor: Any?): Response {
        val connection = URL(request.url).openConnection() as HttpURLConnection
        connection.requestMethod = request.method
        val end = if (request.rangeEnd >= 0) request.rangeEnd.toString() else ""
        connection.setRequestProperty("Range", "bytes=${request.rangeStart}-$end")
        val successful = connection.responseCode in 200..299
        return Response(successful, if (successful) connection.inputStream else null, connection)
    }

    /** Called before the body is read; nothing needs preparing here. */
    fun onRequestStarted(request: Request) {
    }

    fun disconnect(response: Response) {
        response.byteStream?.close()
        response.connection.disconnect()
    }
}

object DownloadUtils {
    /**
     * The request for a download from [rangeStart]. [defaultedArguments] marks the arguments the caller left at
     * their defaults: 4 [rangeEnd] (to the end of the file), 8 [method] (GET).
     */
    @JvmStatic
    fun createServerRequest(
        info: DownloadInfo, rangeStart: Long, rangeEnd: Long, method: String?, segment: Int, defaultedArguments: Int
    ): DownloadClient.Request = DownloadClient.Request(
        info.url,
        rangeStart,
        if (defaultedArguments and 4 != 0) -1L else rangeEnd,
        if (defaultedArguments and 8 != 0 || method == null) "GET" else method
    )

    /** The file at [path], made (with its folders) when missing. */
    @JvmStatic
    fun getFile(path: String): File = File(path).also {
        it.parentFile?.mkdirs()
        it.createNewFile()
    }

    /** Where a slice keeps its count of downloaded bytes. */
    @JvmStatic
    fun getSliceMetaFilePath(id: Int, position: Int, tempDir: String): String = "$tempDir/$id.$position.txt"

    /** Whether [intervalMillis] has passed between two System.nanoTime() readings. */
    @JvmStatic
    fun hasIntervalElapsed(startNanos: Long, nowNanos: Long, intervalMillis: Long): Boolean =
        TimeUnit.NANOSECONDS.toMillis(nowNanos - startNanos) >= intervalMillis
}

/** Writes the slices into the one output file, each at its own offset. */
class OutputWriter(private val file: RandomAccessFile) {
    fun setWriteOffset(offset: Long) = file.seek(offset)

    fun write(bytes: ByteArray, length: Int) = file.write(bytes, 0, length)
}

class FileDownloadTask {
    interface Delegate {
        fun onBlockProgress(download: DownloadInfo, block: DownloadBlockInfo, totalBlocks: Int)
    }
}

class DownloadException(message: String) : Exception(message)

/** Case 12: hears a queued request's result. */
fun interface ResultCallback {
    fun call(value: Any?)
}

class ValuePair(@JvmField val first: Any?, @JvmField val second: Any?)

/** Case 13: hears a download's change. */
fun interface DownloadHandler {
    fun handle(download: Download)
}
