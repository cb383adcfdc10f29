package com.ixvonix.lib

/*
 * Stand-in for a download library's queue, whose scheduling loop ActionRunnable's last branch holds: the pending
 * downloads are kept in memory and taken by priority; each one started copies its URL to its file on a thread
 * while a slot is free. Only the members that loop calls. Nothing in this build creates a queue.
 */

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.io.File
import java.net.URL
import java.util.concurrent.Executors

/** networkType: 1 none set, 2 any network, 3 Wi-Fi only, 4 unmetered only. */
class QueuedDownload(val id: Int, val url: String, val file: File, val priority: Int, val networkType: Int = 1)

class DownloadQueueProcessor(context: Context, maxParallel: Int) {
    val lock = Any()
    var backoffTime = 500L
    var globalNetworkType = 1
    var stopped = false
    val prioritySort: Comparator<QueuedDownload> = compareByDescending { it.priority }
    val networkMonitor = NetworkMonitor(context)
    val downloadProvider = DownloadProvider()
    val downloadManager = DownloadManager(maxParallel, downloadProvider.database)
    val logger = Logger()
    val listenerCoordinator = ListenerCoordinator()
    private val handler = Handler(Looper.getMainLooper())

    fun canContinue(): Boolean = !stopped

    /** The next pass of the loop, after the current backoff. */
    fun registerIterator() {
        handler.postDelayed(ActionRunnable(this, -1), backoffTime)
    }

    class NetworkMonitor(val context: Context) {
        fun isNetworkAvailable(): Boolean = ActivityRouter.isOnline(context)
    }

    class DownloadProvider {
        val database = PendingDownloads()
    }

    class PendingDownloads {
        val pending = ArrayList<QueuedDownload>()

        @Synchronized
        fun getPendingDownloadsSorted(sort: Comparator<QueuedDownload>): List<QueuedDownload> = pending.sortedWith(sort)

        @Synchronized
        fun remove(download: QueuedDownload) {
            pending.remove(download)
        }
    }

    class DownloadManager(private val maxParallel: Int, private val database: PendingDownloads) {
        private val running = HashSet<Int>()
        private val executor = Executors.newCachedThreadPool()

        @Synchronized
        fun hasFreeSlot(): Boolean = running.size < maxParallel

        @Synchronized
        fun contains(id: Int): Boolean = id in running

        @Synchronized
        fun start(download: QueuedDownload) {
            running.add(download.id)
            executor.execute {
                try {
                    URL(download.url).openStream().use { input -> download.file.outputStream().use { input.copyTo(it) } }
                    database.remove(download)
                } catch (e: java.io.IOException) {
                    Log.w("DownloadManager", "download ${download.id} failed", e)
                } finally {
                    synchronized(this) { running.remove(download.id) }
                }
            }
        }
    }

    class Logger {
        fun error(e: Exception) {
            Log.e("DownloadQueue", e.toString(), e)
        }

        fun debug(message: String) {
            Log.d("DownloadQueue", message)
        }
    }

    class ListenerCoordinator {
        val mainListener = MainListener()
    }

    /** Downloads that wait for the network their rule asks for. */
    class MainListener {
        val waitingNetwork = HashSet<Int>()

        fun onWaitingNetwork(download: QueuedDownload) {
            waitingNetwork.add(download.id)
        }
    }
}

/** A file-server URL is a local file, which needs no network. */
object UrlUtils {
    @JvmStatic
    fun isFileServerUrl(url: String): Boolean = url.startsWith("file:")
}
