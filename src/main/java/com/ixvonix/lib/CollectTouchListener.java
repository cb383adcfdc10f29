package com.ixvonix.lib;

import android.view.MotionEvent;
import android.view.View;

import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.view.SearchResultAdapter;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** The collect button of a search tile: a tap flips the picture's collect flag and saves it. */
public final class CollectTouchListener implements View.OnTouchListener {
    private final SearchResultAdapter.PaintingTaskBriefViewHolder holder;
    private final PaintingTaskBrief brief;

    public CollectTouchListener(SearchResultAdapter.PaintingTaskBriefViewHolder holder, PaintingTaskBrief brief) {
        this.holder = holder;
        this.brief = brief;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int collect = (brief.isCollect() + 1) % 2;
            Completable.fromAction(new UpdateCollectAction(brief, collect, 1)).subscribeOn(Schedulers.io()).onErrorComplete().subscribe();
            brief.setCollect(collect);
            holder.collectIcon.setImageResource(collect == 0 ? R.drawable.ic_collect_inactivated : R.drawable.ic_collect_activated);
        }
        return true;
    }
}
