package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.EventItem
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.ConcurrentHashMap

/** The game server's events: the running list for the events tab, and each event by key, cached. */
class EventRepository {
    companion object {
        private const val FETCH_INTERVAL_MILLIS = 10 * 60 * 1000L

        /** One limiter per event key, so an event is fetched again only after the interval or a reset. */
        @JvmField
        val fetchLimiters = ConcurrentHashMap<String, FetchLimiter>()

        private val eventLiveData = ConcurrentHashMap<String, MutableLiveData<ResultWrapper<EventItem>>>()
        private val events = ConcurrentHashMap<String, EventItem>()
        private val listLimiter = FetchLimiter(FETCH_INTERVAL_MILLIS)

        /** The events running now, loaded by [refresh]. */
        @JvmStatic
        val eventList = MutableLiveData<ResultWrapper<List<EventItem>>>()

        /** An event fetched (or listed) before, by key. */
        @JvmStatic
        fun getEvent(key: String): EventItem? = events[key]

        /** One event by key: its fetch starts unless its limiter holds it back and a result is there. */
        fun getEventLiveData(key: String): LiveData<ResultWrapper<EventItem>> {
            val liveData = eventLiveData.getOrPut(key) { MutableLiveData() }
            val limiter = fetchLimiters.getOrPut(key) { FetchLimiter(FETCH_INTERVAL_MILLIS) }
            if (limiter.tryFetch() || liveData.value?.status == ResultStatus.ERROR) {
                liveData.postValue(ResultWrapper.loading(events[key]))
                RequestManager.apiService.getEvent(key).enqueue(object : Callback<ResultData<EventItem>> {
                    override fun onResponse(call: Call<ResultData<EventItem>>, response: Response<ResultData<EventItem>>) {
                        val event = response.body()?.data
                        if (event == null) {
                            liveData.postValue(ResultWrapper.error("event $key: HTTP ${response.code()}", null))
                        } else {
                            events[key] = event
                            liveData.postValue(ResultWrapper.success(event))
                        }
                    }

                    override fun onFailure(call: Call<ResultData<EventItem>>, t: Throwable) {
                        liveData.postValue(ResultWrapper.error(t.message, null))
                    }
                })
            }
            return liveData
        }

        /** Loads the running events again, at most once per interval unless the last load failed. */
        @JvmStatic
        fun refresh() {
            if (!listLimiter.tryFetch() && eventList.value?.status != ResultStatus.ERROR) return
            eventList.postValue(ResultWrapper.loading(eventList.value?.data))
            RequestManager.apiService.getEvents().enqueue(object : Callback<ResultData<List<EventItem>>> {
                override fun onResponse(call: Call<ResultData<List<EventItem>>>, response: Response<ResultData<List<EventItem>>>) {
                    val list = response.body()?.data
                    if (list == null) {
                        listLimiter.reset(true)
                        eventList.postValue(ResultWrapper.error("events: HTTP ${response.code()}", null))
                    } else {
                        for (event in list) events[event.id] = event
                        eventList.postValue(ResultWrapper.success(list))
                    }
                }

                override fun onFailure(call: Call<ResultData<List<EventItem>>>, t: Throwable) {
                    listLimiter.reset(true)
                    eventList.postValue(ResultWrapper.error(t.message, null))
                }
            })
        }
    }
}
