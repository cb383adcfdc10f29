/*
 * Reads extra_id, shows the saved finished image if it can be decoded, and loads the task through
 * PaintingViewModel. The first non-null task starts a replay: a fresh SectionRenderer and
 * frameRunnable, posted on the main looper, which draws one executed section per post until the
 * list ends or isPlaying turns false. Recommendations come from TaskRepository under
 * RECOMMEND_KEY, leave out the current picture, and fill a horizontal row. A tapped one goes
 * through the unlock fragment, which starts the painting screen and closes this one.
 */
package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvonix.lib.PaintingViewModel
import com.ixvonix.lib.PaintingViewModelFactory
import com.ixvonix.lib.ResultStatus
import com.ixvonix.lib.SectionRenderer
import com.ixvonix.lib.TaskRepository
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.paint.color.by.number.coloring.pages.pixel.art.R

/**
 * The screen a finished picture opens: the picture replays its colouring (the play control replays
 * or pauses it), "Continue" goes back, and a row of recommended pictures opens the next one to paint (a locked
 * one once the library's unlock let it).
 */
class TaskFinishedWithRecommendListActivity : BaseActivity() {

    var ivPlayControl: AppCompatImageView? = null
    /**
     * frameRunnable checks this on each run, so clearing it stops the replay at the next frame.
     */
    var isPlaying: Boolean = false
    lateinit var ivPreview: ImageView
    private var task: PaintingTask? = null
    private var renderer: SectionRenderer? = null
    /**
     * Index of the next executed section to draw; startReplay resets it to 0.
     */
    private var frame = 0
    private val handler = Handler(Looper.getMainLooper())
    private val recommended = ArrayList<PaintingTaskBrief>()
    /** The library's unlock, which a tapped recommendation goes through before it opens. */
    private lateinit var unlock: PaintingTaskListFragment

    private val frameRunnable: Runnable = object : Runnable {
        override fun run() {
            val current = task ?: return
            val list = current.executedSectionList
            // Reaching the end or a pause both go through stopReplay, which also resets the play
            // icon.
            if (!isPlaying || frame >= list.size) {
                stopReplay()
                return
            }
            // frame is read first, then advanced, so sections are drawn in the order they were
            // executed.
            ivPreview.setImageBitmap(renderer?.drawSection(null, list[frame++]))
            // The delay is 3330 ms divided by the section count, clamped to 20–100 ms. For
            // example, 50 sections give 66 ms per frame, 10 sections give 100 ms (about 1 s in
            // all) and 1000 sections give 20 ms (about 20 s).
            handler.postDelayed(this, (3330L / maxOf(1, list.size)).coerceIn(20L, 100L))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_finished_with_recommend_list)
        val taskId = intent.getStringExtra("extra_id") ?: ""
        ivPreview = findViewById(R.id.iv_finished_preview)
        // decodeFile gives null for a missing or unreadable file, and the layout's image stays.
        BitmapFactory.decodeFile(PaintingTask.getFinishedImagePath(this, taskId))?.let { ivPreview.setImageBitmap(it) }
        ivPlayControl = findViewById(R.id.iv_play_control)
        ivPlayControl?.setOnClickListener { if (isPlaying) stopReplay() else startReplay() }
        findViewById<View>(R.id.tv_continue).setOnClickListener { finish() }
        val viewModel = ViewModelProvider(this, PaintingViewModelFactory(application, taskId)).get(PaintingViewModel::class.java)
        viewModel.getTaskData().observe(this) { loaded ->
            if (loaded != null && task == null) {
                task = loaded
                startReplay()
            }
        }
        unlock = PaintingTaskListFragment.unlockFor(supportFragmentManager, RECOMMEND_KEY) { brief ->
            PaintingTaskActivity.startActivitySafely(this, PaintingTaskActivity.createIntentFrom(this, brief, RECOMMEND_KEY))
            // Finishing after the launch keeps this screen from staying under the new painting.
            finish()
        }
        val list = findViewById<RecyclerView>(R.id.rv_recommend)
        list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = RecommendAdapter()
        TaskRepository.getTaskList(RECOMMEND_KEY).resultLiveData.observe(this) { result ->
            if (result?.status != ResultStatus.SUCCESS) return@observe
            recommended.clear()
            // Null items in the snapshot are dropped, and so is the picture just finished.
            result.data?.snapshot()?.filterNotNull()?.filter { it.id != taskId }?.let { recommended.addAll(it) }
            list.adapter?.notifyDataSetChanged()
        }
    }

    /** Replays the colouring from the blank picture, one region per frame. */
    fun startReplay() {
        val current = task ?: return
        // Any previous renderer is released before a new one replaces it, so a replay always
        // starts from a newly prepared renderer.
        renderer?.release()
        renderer = SectionRenderer(current, this).also { it.prepare(this, 512) }
        frame = 0
        isPlaying = true
        ivPlayControl?.setImageResource(R.drawable.ic_music_suspend)
        // Posted rather than run directly, so the first frame draws on a later pass of the main
        // loop.
        handler.post(frameRunnable)
    }

    fun stopReplay() {
        isPlaying = false
        // Removing the pending post ends the chain at once instead of at its next run.
        handler.removeCallbacks(frameRunnable)
        ivPlayControl?.setImageResource(R.drawable.ic_music_play)
    }

    override fun onDestroy() {
        // The replay stops before the renderer is released, so no queued frame draws with it
        // afterwards.
        stopReplay()
        renderer?.release()
        super.onDestroy()
    }

    private inner class RecommendAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context)
            // Square tiles as tall as the row, or 240 px while the row has not been laid out and
            // its height is still 0.
            val size = parent.height.takeIf { it > 0 } ?: 240
            image.layoutParams = RecyclerView.LayoutParams(size, size)
            image.setPadding(8, 8, 8, 8)
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val brief = recommended[position]
            val image = holder.itemView as ImageView
            image.contentDescription = brief.title
            Glide.with(image).load(brief.preview).into(image)
            image.setOnClickListener { unlock.onTaskTouch(brief) }
        }

        override fun getItemCount(): Int = recommended.size
    }

    companion object {
        const val RECOMMEND_KEY = "recommend"

        /** The extras carry the picture, where it was opened from, its type and its theme or module. */
        @JvmStatic
        fun createIntent(
            context: Context,
            taskId: String,
            from: String,
            taskType: Int,
            themeKey: String,
            themeName: String,
            themeBrief: String,
            themePreview: String,
            moduleKey: String
        ): Intent {
            // This screen itself reads only extra_id; the other extras go along with the intent.
            val intent = Intent(context, TaskFinishedWithRecommendListActivity::class.java)
            intent.putExtra("extra_id", taskId)
            intent.putExtra("from", from)
            intent.putExtra("extra_type", taskType)
            intent.putExtra("extra_theme_key", themeKey)
            intent.putExtra("extra_theme_name", themeName)
            intent.putExtra("extra_theme_brief", themeBrief)
            intent.putExtra("extra_theme_preivew", themePreview)
            intent.putExtra("extra_module_key", moduleKey)
            return intent
        }
    }
}
