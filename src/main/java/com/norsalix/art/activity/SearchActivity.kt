/*
 * Keeps the recent searches as one preference string joined by newlines and loads them into
 * recentQueries on start. The list is handed to SearchResultAdapter together with the current
 * query, its results and a recommendation list fetched once in onCreate. A search trims the word,
 * moves it to the front of the recent list, trims that list to MAX_RECENT, stores it and asks the
 * server for results. A response is drawn only while its query is still currentQuery. Tapped
 * pictures go through the unlock fragment, which then starts the painting screen.
 */
package com.norsalix.art.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.DeviceUtils
import com.ixvonix.lib.PaintingTaskListAdapter
import com.ixvonix.lib.PreferenceUtils
import com.norsalix.art.activity.fragment.PaintingPreviewDialogFragment
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.PaintingTaskBriefList
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import com.norsalix.art.view.SearchResultAdapter
import com.paint.color.by.number.coloring.pages.pixel.art.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The search screen: finds the game server's pictures by a typed word, keeps the recent searches and
 * suggests words and pictures ([SearchResultAdapter]).
 */
class SearchActivity : BaseActivity() {

    lateinit var searchInput: EditText
    lateinit var adapter: SearchResultAdapter
    /**
     * Newest first and at most MAX_RECENT long; it is written back to PREF_RECENT on every search
     * and emptied on a history clear.
     */
    private val recentQueries = ArrayList<String>()
    private var recommendations: List<PaintingTaskBrief>? = null
    /**
     * Stays null until the first non-blank search; it decides whether the late recommendations may
     * redraw the list and which search response is still wanted.
     */
    private var currentQuery: String? = null
    private lateinit var unlock: PaintingTaskListFragment

    /** What the list's rows and tiles ask of the screen. */
    inner class TaskClickListener : SearchResultAdapter.SearchClickListener {
        override fun onPanelChanged(showPanel: Boolean, sourceView: View?, panelView: View?) {}

        /**
         * The unlock fragment set up in onCreate runs its callback, which opens the painting
         * screen with source "search".
         */
        override fun onTaskClick(taskBrief: PaintingTaskBrief) = unlock.onTaskTouch(taskBrief)

        /** A long press: the picture's preview, whose "color it" opens it as a tap does. */
        override fun onTaskPreviewCapture(bindingPosition: IntArray, taskBrief: PaintingTaskBrief, previewBitmap: Bitmap, isFocSaveHighRes: Boolean) {
            val preview = PaintingPreviewDialogFragment.LongPressHintDialogLauncher.newInstance(false)
            preview.anchorXY = bindingPosition
            preview.bindTask(taskBrief, 0, taskBrief.isCollect() == 1)
            preview.callback = object : PaintingTaskListAdapter.TaskActionListener {
                // A single-argument onTaskClick resolves to the enclosing listener's method, so
                // the preview's button ignores src and takes the same route as a tap.
                override fun onTaskClick(src: Int, paintingTaskBrief: PaintingTaskBrief) = onTaskClick(paintingTaskBrief)
            }
            preview.setBitmapSize(previewBitmap)
            preview.show(supportFragmentManager, "long_press_preview")
        }

        override fun onTaskShare(taskBrief: PaintingTaskBrief, currentStatus: String) {}

        override fun onClearHistory() {
            recentQueries.clear()
            // Clears the adapter's copy as well, then stores an empty string; that string splits
            // to one blank entry, which onCreate filters out, so nothing comes back on the next
            // start.
            adapter.clearRecentQueries()
            PreferenceUtils.putString(this@SearchActivity, PREF_RECENT, "")
            // Passing null results also takes any shown search results off the list, leaving only
            // the recommendations for the current query.
            showResults(currentQuery, null)
        }

        override fun onQuerySelected(query: String) {
            // The field is filled first so the text box shows the word that search() then records.
            searchInput.setText(query)
            search(query)
        }

        override fun onMoreClick() {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        searchInput = findViewById(R.id.et_search)
        // A missing preference gives null and leaves the list empty; blank pieces, such as the one
        // an empty stored string yields, are dropped.
        PreferenceUtils.getString(this, PREF_RECENT)?.split('\n')?.filter { it.isNotBlank() }?.let { recentQueries.addAll(it) }
        adapter = SearchResultAdapter(this, recentQueries, TaskClickListener())
        // a locked picture opens once the library's unlock let it
        unlock = PaintingTaskListFragment.unlockFor(supportFragmentManager, RECOMMEND_LIST_KEY) {
            startActivity(PaintingTaskActivity.createIntent(this, it, "search"))
        }
        val list: RecyclerView = findViewById(R.id.rv_search)
        // Four columns on tablets, two elsewhere.
        list.layoutManager = GridLayoutManager(this, if (DeviceUtils.isTablet(this)) 4 else 2)
        list.adapter = adapter
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_search).setOnClickListener { search(searchInput.text.toString()) }
        searchInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search(searchInput.text.toString())
            // True is returned only for the search action, so the keyboard's other actions keep
            // their default handling.
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        // Up to 20 recommended pictures; a failed request arrives as an empty list, and it redraws
        // the list only if no search has started.
        RequestManager.apiService.getTaskList(RECOMMEND_LIST_KEY, 0, 20).enqueue(ListCallback { briefs ->
            recommendations = briefs
            if (currentQuery == null) showResults(null, null)
        })
    }

    /** Searches the server for [word] and remembers it as the latest recent search. */
    fun search(word: String) {
        val query = word.trim()
        if (query.isEmpty()) return
        currentQuery = query
        // Removing before inserting keeps a repeated word from appearing twice. For example,
        // searching "c" in [a, b, c] gives [c, a, b]; a new word on a full list of 10 drops the
        // oldest one.
        recentQueries.remove(query)
        recentQueries.add(0, query)
        while (recentQueries.size > MAX_RECENT) recentQueries.removeAt(recentQueries.size - 1)
        PreferenceUtils.putString(this, PREF_RECENT, recentQueries.joinToString("\n"))
        // Up to 40 results. The query check drops the answer to an older search that arrives after
        // a newer one has started.
        RequestManager.apiService.searchTasks(query, 0, 40).enqueue(ListCallback { briefs ->
            if (query == currentQuery) showResults(query, briefs)
        })
    }

    private fun showResults(query: String?, results: List<PaintingTaskBrief>?) {
        // Network callbacks can arrive after the screen is gone; they are ignored then.
        if (isDestroyed) return
        adapter.setSearchData(query, results, recommendations)
    }

    /** Hands a loaded list on; a failed load counts as an empty one. */
    private class ListCallback(private val onList: (List<PaintingTaskBrief>) -> Unit) : Callback<ResultData<PaintingTaskBriefList>> {
        override fun onResponse(call: Call<ResultData<PaintingTaskBriefList>>, response: Response<ResultData<PaintingTaskBriefList>>) {
            // A missing body, data or list counts as no pictures.
            onList(response.body()?.data?.list ?: emptyList())
        }

        override fun onFailure(call: Call<ResultData<PaintingTaskBriefList>>, t: Throwable) {
            onList(emptyList())
        }
    }

    companion object {
        const val PREF_RECENT = "prefSearchRecentQueries"
        /**
         * The same key names both the server's recommendation list and the unlock fragment.
         */
        const val RECOMMEND_LIST_KEY = "recommend"
        const val MAX_RECENT = 10
    }
}
