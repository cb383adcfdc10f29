package com.ixvonix.lib;

import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.Gift;
import com.norsalix.art.model.PaintingTaskBrief;

import io.reactivex.rxjava3.functions.Action;

/**
 * Background work on one picture, by kind. 13: the lucky-flop prize (and the bonus gift): the picture is
 * saved as a gift (gift_info), so it is unlocked; the gift's id is the picture's, so it is kept once.
 */
public final class BriefAction implements Action {
    public final PaintingTaskBrief brief;
    public final int kind;

    public BriefAction(PaintingTaskBrief brief, int kind) {
        this.brief = brief;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 13) {
            AppDataBase.getDatabase().getGiftDao().save(new Gift(brief.getId(), System.currentTimeMillis()));
        }
    }
}
