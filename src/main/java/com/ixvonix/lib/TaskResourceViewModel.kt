/*
 * Exposes the device's resource_status rows as LiveData. The first getResource call that finds no
 * value queues a database read on a shared single-thread executor, and the rows are posted back to
 * observers on the main thread. Database writes in this package use the same executor, so they run
 * one at a time.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.database.AppDataBase
import com.norsalix.art.database.entity.ResourceState
import java.util.concurrent.Executors

/** The pictures the device keeps a record of (resource_status), read once off the main thread. */
class TaskResourceViewModel(application: Application) : AndroidViewModel(application) {
    private val resource = MutableLiveData<List<ResourceState>>()

    fun getResource(): LiveData<List<ResourceState>> {
        // Until the posted rows arrive, each further call queues another read.
        if (resource.value == null) {
            IO.execute { resource.postValue(AppDataBase.getDatabase().getResourceDao().getAll()) }
        }
        return resource
    }

    companion object {
        /**
         * A single thread for the app's lifetime: its tasks run one after another in submission
         * order.
         */
        internal val IO = Executors.newSingleThreadExecutor()
    }
}

class TaskResourceViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = TaskResourceViewModel(application) as T
}
