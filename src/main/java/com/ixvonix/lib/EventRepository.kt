package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.norsalix.art.PaintingApplication
import com.norsalix.art.model.BadgeEventInfo
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.Event
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.EventType
import com.norsalix.art.model.PuzzleEventInfo
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * The game server's events: the running list for the events tab, and each event by key. A loaded card,
 * puzzle or badge event is also read as its kind's info (CardEventInfo, PuzzleEventInfo, BadgeEventInfo),
 * which the event screens look up by key; the swim event's dates are stored for its screen.
 */
class EventRepository {
    companion object {
        private const val FETCH_INTERVAL_MILLIS = 10 * 60 * 1000L
        private val gson = Gson()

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

        /** Keeps a loaded event, and its kind's info for the event screens. */
        private fun remember(json: JsonObject): EventItem {
            val event = gson.fromJson(json, EventItem::class.java)
            synchronized(EventRepository::class.java) {
                when (event.type) {
                    EventType.CARD.type -> CardEventInfo.cardInfoMap[event.id] = gson.fromJson(json, CardEventInfo::class.java)
                    EventType.PUZZLE.type -> PuzzleEventInfo.puzzleInfoMap[event.id] = gson.fromJson(json, PuzzleEventInfo::class.java)
                    EventType.BADGE.type -> BadgeEventInfo.badgeInfoMap[event.id] = gson.fromJson(json, BadgeEventInfo::class.java)
                }
            }
            if (event.event == Event.SWIM_EVENT) {
                // The swim screen reads its window in seconds: from the first day's start to the last day's end.
                val format = SimpleDateFormat("yyyy/MM/dd", Locale.US)
                val context = PaintingApplication.getAppContext()
                event.startDate?.let { PreferenceUtils.putLong(context, "prefSwimEventStartAt", format.parse(it)!!.time / 1000) }
                event.endDate?.let { PreferenceUtils.putLong(context, "prefSwimEventEndAt", format.parse(it)!!.time / 1000 + 86399) }
            }
            events[event.id] = event
            return event
        }

        /** One event by key: its fetch starts unless its limiter holds it back and a result is there. */
        fun getEventLiveData(key: String): LiveData<ResultWrapper<EventItem>> {
            val liveData = eventLiveData.getOrPut(key) { MutableLiveData() }
            val limiter = fetchLimiters.getOrPut(key) { FetchLimiter(FETCH_INTERVAL_MILLIS) }
            if (limiter.tryFetch() || liveData.value?.status == ResultStatus.ERROR) {
                liveData.postValue(ResultWrapper.loading(events[key]))
                RequestManager.apiService.getEvent(key).enqueue(object : Callback<ResultData<JsonObject>> {
                    override fun onResponse(call: Call<ResultData<JsonObject>>, response: Response<ResultData<JsonObject>>) {
                        val json = response.body()?.data
                        if (json == null) {
                            liveData.postValue(ResultWrapper.error("event $key: HTTP ${response.code()}", null))
                        } else {
                            liveData.postValue(ResultWrapper.success(remember(json)))
                        }
                    }

                    override fun onFailure(call: Call<ResultData<JsonObject>>, t: Throwable) {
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
            RequestManager.apiService.getEvents().enqueue(object : Callback<ResultData<List<JsonObject>>> {
                override fun onResponse(call: Call<ResultData<List<JsonObject>>>, response: Response<ResultData<List<JsonObject>>>) {
                    val list = response.body()?.data
                    if (list == null) {
                        listLimiter.reset(true)
                        eventList.postValue(ResultWrapper.error("events: HTTP ${response.code()}", null))
                    } else {
                        eventList.postValue(ResultWrapper.success(list.map { remember(it) }))
                    }
                }

                override fun onFailure(call: Call<ResultData<List<JsonObject>>>, t: Throwable) {
                    listLimiter.reset(true)
                    eventList.postValue(ResultWrapper.error(t.message, null))
                }
            })
        }
    }
}
