package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import com.norsalix.art.model.PaintingTaskBrief

/** The pictures a promotion page shows in its banner (the server's promotion list). */
class PromotionViewModel : ViewModel() {
    fun getTaskList(): LiveData<ResultWrapper<PagedList<PaintingTaskBrief>>> =
        TaskRepository.getTaskList(PROMOTION_LIST_KEY).resultLiveData

    companion object {
        const val PROMOTION_LIST_KEY = "promotion"
    }
}

class ViewModelFactory : ViewModelProvider.NewInstanceFactory()
