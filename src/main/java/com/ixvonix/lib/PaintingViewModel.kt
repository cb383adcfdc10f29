package com.ixvonix.lib

import android.app.Application
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.norsalix.art.database.AppDataBase
import com.norsalix.art.database.entity.ExecuteState
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.request.RequestManager
import java.io.File
import java.util.concurrent.Executors

/**
 * Loads one picture for the painting screen and saves its progress. The painting data file comes
 * from the game server once and is kept on the device; the filled regions are kept in the database
 * (execute_state), with the progress picture beside the data file.
 */
class PaintingViewModel(val application: Application, private val taskId: String) : ViewModel() {

    private val taskData = MutableLiveData<PaintingTask?>()
    private var requested = false

    /** The picture with its saved progress; null when it can't be had. Loaded on first call. */
    fun getTaskData(): LiveData<PaintingTask?> {
        if (!requested) {
            requested = true
            IO.execute { taskData.postValue(load()) }
        }
        return taskData
    }

    /** The picture as a load's state: loading, then success with it or an error when it can't be had. */
    val taskResource: LiveData<ResultWrapper<PaintingTask>> by lazy {
        MediatorLiveData<ResultWrapper<PaintingTask>>().apply {
            value = ResultWrapper.loading(null)
            addSource(getTaskData()) { value = if (it != null) ResultWrapper.success(it) else ResultWrapper.error("no painting data", null) }
        }
    }

    private fun load(): PaintingTask? = try {
        val app = application
        val file = File(PaintingTask.getDataPath(app, taskId))
        if (!file.exists()) {
            val body = RequestManager.apiService.getTaskData(taskId).execute().body()
                ?: throw IllegalStateException("no painting data for $taskId")
            file.parentFile?.mkdirs()
            val tmp = File(file.path + ".tmp")
            tmp.writeBytes(body.bytes())
            if (!tmp.renameTo(file)) throw IllegalStateException("could not store painting data for $taskId")
        }
        val task = PaintingTask.fromJson(file.readText())
        task.restoreExecutedRegions(AppDataBase.getDatabase().getExecuteStateDao().get(taskId)?.executedRegions)
        task
    } catch (e: Exception) {
        CrashReporter.report(RuntimeException("PaintingViewModel load id=$taskId", e))
        null
    }

    /**
     * Saves the filled regions and status, and the progress picture when [writePreview] (the finished
     * picture too once done); [release] frees the controller afterwards (the screen is leaving).
     * The callback hears on the main thread whether the save worked.
     */
    fun saveTask(
        task: PaintingTask,
        controller: PaintingController?,
        release: Boolean,
        callback: TaskRepository.SaveCallback?,
        writePreview: Boolean
    ) {
        controller?.isModified = false
        task.checkExecuteStatus()
        val filled = task.executedSectionList.toSet()
        val state = ExecuteState(task.id, task.getExecutedRegions(), task.executeStatus.name, System.currentTimeMillis(), task.sectionCount)
        val status = task.executeStatus
        TaskRepository.findBrief(task.id)?.executeStatus = status
        val app = application
        IO.execute {
            val saved = try {
                AppDataBase.getDatabase().getExecuteStateDao().save(state)
                if (writePreview || status == ExecuteStatus.Done) {
                    writePicture(task, filled, PaintingTask.getPreviewPath(app, task.id))
                }
                if (status == ExecuteStatus.Done) {
                    writePicture(task, task.sections.toSet(), PaintingTask.getFinishedImagePath(app, task.id))
                }
                true
            } catch (e: Exception) {
                CrashReporter.report(RuntimeException("PaintingViewModel save id=${task.id}", e))
                false
            }
            MAIN.post {
                if (release) controller?.release()
                callback?.onComplete(saved)
            }
        }
    }

    private fun writePicture(task: PaintingTask, filled: Set<PaintSection>, path: String) {
        val bitmap = SectionRenderer.render(task, filled, 512)
        File(path).parentFile?.mkdirs()
        File(path).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        bitmap.recycle()
    }

    companion object {
        private val IO = Executors.newSingleThreadExecutor()
        private val MAIN = Handler(Looper.getMainLooper())
    }
}
