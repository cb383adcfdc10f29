/*
 * Derives views from EventRepository.eventList: each select maps the shared list through a filter
 * and keeps its status and message, so all three lists change whenever the repository posts. The
 * recommendation mapping reads the already-shown ids from preferences each time the list changes,
 * and the onXRecommended calls add an id to that set.
 */
package com.ixvonix.lib

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.model.EventAllItemList
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.EventType

/**
 * The events tab's lists from the game server (through [EventRepository]): all running events, the card
 * events, the other (theme) events, and the one event to recommend, which is the first card, puzzle or
 * badge event not recommended before.
 */
class EventListViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * packageName + "_preferences" is the name of the app's default SharedPreferences file, so
     * this set lives in that same file.
     */
    private val preferences = application.getSharedPreferences(application.packageName + "_preferences", Context.MODE_PRIVATE)

    private val eventPageData = select { true }
    private val cardEventList = select { it.type == EventType.CARD.type }
    val themeEventList: LiveData<ResultWrapper<EventAllItemList>> = select { it.type != EventType.CARD.type }

    init {
        // Starts a load unless the repository's limiter holds it back; the mapped lists update
        // when it posts.
        EventRepository.refresh()
    }

    private fun select(keep: (EventItem) -> Boolean): LiveData<ResultWrapper<EventAllItemList>> =
        Transformations.map(EventRepository.eventList) { result ->
            ResultWrapper(result.status, result.data?.let { events -> EventAllItemList(events.filter(keep)) }, result.message)
        }

    fun getEventPageData(): LiveData<ResultWrapper<EventAllItemList>> = eventPageData

    fun getCardEventList(): LiveData<ResultWrapper<EventAllItemList>> = cardEventList

    fun loadRecommendEvent(): LiveData<ResultWrapper<EventItem>> =
        Transformations.map(EventRepository.eventList) { result ->
            val shown = preferences.getStringSet(RECOMMENDED_KEY, emptySet()) ?: emptySet()
            val candidates = result.data.orEmpty().filter { it.type in RECOMMENDED_TYPES }
            // When every candidate was shown before, the first one is offered again; with no
            // candidates the data is null.
            ResultWrapper(result.status, candidates.firstOrNull { it.id !in shown } ?: candidates.firstOrNull(), result.message)
        }

    fun onCardEventRecommended(id: String) = recordRecommended(id)

    fun onPuzzleEventRecommended(id: String) = recordRecommended(id)

    fun onBadgeEventRecommended(id: String) = recordRecommended(id)

    private fun recordRecommended(id: String) {
        // Copied into a new HashSet before adding, because the set returned by getStringSet must
        // not be modified.
        val shown = HashSet(preferences.getStringSet(RECOMMENDED_KEY, emptySet()) ?: emptySet())
        shown.add(id)
        preferences.edit().putStringSet(RECOMMENDED_KEY, shown).apply()
    }

    companion object {
        private const val RECOMMENDED_KEY = "prefRecommendedEventIds"
        private val RECOMMENDED_TYPES = setOf(EventType.CARD.type, EventType.PUZZLE.type, EventType.BADGE.type)
    }
}

class EventListViewModelFactory(application: Application) : ViewModelProvider.AndroidViewModelFactory(application)
