package com.ixvonix.lib;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.activity.fragment.PaintingPreviewDialogFragment;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.view.SearchResultAdapter;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * A collect button: a tap flips the picture's collect flag and saves it. On the long-press preview it also tells
 * the list (its onTaskUnlock, true when it became collected), as the list's own collect button does; on a search
 * tile it only changes the icon.
 */
public final class CollectTouchListener implements View.OnTouchListener {
    private final PaintingPreviewDialogFragment preview;
    private final SearchResultAdapter.PaintingTaskBriefViewHolder holder;
    private final PaintingTaskBrief brief;
    private final int position;
    private final FragmentActivity activity;

    public CollectTouchListener(PaintingPreviewDialogFragment preview, PaintingTaskBrief brief, int position, FragmentActivity activity) {
        this.preview = preview;
        this.holder = null;
        this.brief = brief;
        this.position = position;
        this.activity = activity;
    }

    public CollectTouchListener(SearchResultAdapter.PaintingTaskBriefViewHolder holder, PaintingTaskBrief brief) {
        this.preview = null;
        this.holder = holder;
        this.brief = brief;
        this.position = -1;
        this.activity = null;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int collect = (brief.isCollect() + 1) % 2;
            Completable.fromAction(new UpdateCollectAction(brief, collect, 1)).subscribeOn(Schedulers.io()).onErrorComplete().subscribe();
            brief.setCollect(collect);
            ImageView icon = preview != null ? preview.collectIcon : holder.collectIcon;
            icon.setImageResource(collect == 0 ? R.drawable.ic_collect_inactivated : R.drawable.ic_collect_activated);
            if (preview != null && preview.callback != null) {
                preview.callback.onTaskUnlock(brief, collect == 1);
            }
        }
        return true;
    }
}
