package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.model.Achievement

/** The achievements with their progress, read again on refresh(). */
class AchievementListViewModel(application: Application) : AndroidViewModel(application), AchievementRefresher {
    @JvmField
    val achievements = MutableLiveData<List<Achievement>>()

    init {
        refresh()
        AchievementTaskHolder.instance.value = this
    }

    override fun refresh() {
        achievements.value = AchievementHelper.achievements
    }

    override fun onCleared() {
        if (AchievementTaskHolder.instance.value === this) AchievementTaskHolder.instance.value = null
    }
}

class AchievementListViewModelFactory(application: Application) : ViewModelProvider.AndroidViewModelFactory(application)

/** Reads the achievement list again. */
interface AchievementRefresher {
    fun refresh()
}

/** Holds the live achievement list's refresher (the AchievementListViewModel in use). */
class AchievementTaskHolder {
    @JvmField
    var value: Any? = null

    companion object {
        @JvmField
        val instance = AchievementTaskHolder()
    }
}
