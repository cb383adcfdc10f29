package com.ixvonix.lib

import android.content.Context
import android.view.View
import androidx.lifecycle.Observer
import com.norsalix.art.activity.fragment.PaintingPreviewDialogFragment
import com.norsalix.art.activity.fragment.TaskDetailDialogFragment
import com.norsalix.art.model.PaintingTaskBrief

/** Places the long-press preview's bubble above the pressed picture once it is laid out, then shows it (2). */
class BubbleLayoutRunnable(private val kind: Int, private val preview: PaintingPreviewDialogFragment, private val isHint: Boolean) : Runnable {
    override fun run() {
        val container = preview.containerLayout ?: return
        preview.placeBubbleAbove(preview.anchorXY[0].toFloat(), preview.anchorXY[1].toFloat(), container)
        container.visibility = View.VISIBLE
    }
}

/** Takes a tap so it doesn't reach the views behind (the preview's bubble over its outside area). */
class ConsumeClickListener(private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {}
}

/** A tap outside the long-press preview's bubble (2) closes the preview. */
class OutsideClickListener(private val preview: PaintingPreviewDialogFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        PaintingPreviewDialogFragment.sInstance = null
        preview.dismissAllowingStateLoss()
    }
}

/**
 * Recommended pictures. Kind 2: the long-press preview's, which fill its grid, and its loading bar
 * goes. Kind 15: the picture window's, which fill its recommend grid.
 */
class RecommendListObserver(
    private val kind: Int,
    private val adapter: PaintingTaskListAdapter?,
    private val target: Any
) : Observer<ResultWrapper<List<@JvmSuppressWildcards PaintingTaskBrief>>> {
    constructor(window: TaskDetailDialogFragment, kind: Int) : this(kind, null, window)

    override fun onChanged(result: ResultWrapper<List<PaintingTaskBrief>>?) {
        if (result == null || result.status == ResultStatus.LOADING) return
        if (kind == 15) {
            val window = target as TaskDetailDialogFragment
            val current = window.arguments?.getString("extra_id")
            window.recommendAdapter?.updateTaskList(result.data?.filterNotNull()?.filter { it.id != current } ?: return)
            return
        }
        val preview = target as PaintingPreviewDialogFragment
        preview.loadingBar?.visibility = View.GONE
        val list = result.data ?: return
        // the picture being previewed is not recommended to itself
        val current = preview.task?.id
        adapter?.updateTaskList(list.filterNotNull().filter { it.id != current })
    }
}

/** The picture grids that show a list without its list screen (the long-press preview's recommendations). */
object TaskAdapterFactory {
    @JvmStatic
    fun create(context: Context, listStyle: Int, sourceTag: String?, showCollectButton: Boolean): PaintingTaskListAdapter =
        PaintingTaskListAdapter(context, showCollectButton = showCollectButton, columnCount = 2, listStyle = listStyle, sourceTag = sourceTag)
}
