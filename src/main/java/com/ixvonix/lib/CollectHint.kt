package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.norsalix.art.PaintingApplication
import com.norsalix.art.database.AppDataBase
import com.norsalix.art.database.entity.ExecuteState

private const val PREF_COLLECT_HINT_SHOWN = "prefCollectHintShown"

/**
 * The library's collect hint (a pop view over the list that points at the collect button): offered once, to a
 * user who has started painting, while collecting is on.
 */
class CollectDialogViewModel(application: Application) : AndroidViewModel(application) {
    /** The pictures started or finished (the library tab keeps it observed). */
    val progress: LiveData<List<ExecuteState>> = AppDataBase.getDatabase().executeStateDao.observeAll()

    fun canShowCollectHint(): Boolean =
        FeatureFlags.enableCollect &&
            !PreferenceUtils.getBoolean(PaintingApplication.getAppContext(), PREF_COLLECT_HINT_SHOWN, false) &&
            progress.value?.isNotEmpty() == true
}

/** The library's pop views: the collect hint, once shown, isn't offered again. */
object PopViewController {
    @JvmStatic
    fun onPopViewShown() {
        PreferenceUtils.putBoolean(PaintingApplication.getAppContext(), PREF_COLLECT_HINT_SHOWN, true)
    }
}
