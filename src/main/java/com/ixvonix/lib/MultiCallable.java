package com.ixvonix.lib;

import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.Gift;
import com.norsalix.art.model.PaintingTaskBrief;

import java.util.concurrent.Callable;

/**
 * A screen's background work, chosen by case (run on the io scheduler). Case 11: the ranking picture purchase
 * (RankingFragment, after its diamonds are spent): saves the picture as unlocked, as the library's diamond
 * unlock does, and gives the picture back.
 */
public final class MultiCallable implements Callable<Object> {
    public final int type;
    public final Object owner;
    public final Object arg;

    public MultiCallable(int type, Object owner, Object arg) {
        this.type = type;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public Object call() {
        switch (type) {
            case 11:
                PaintingTaskBrief brief = (PaintingTaskBrief) arg;
                AppDataBase.Companion.getDatabase().getGiftDao().save(new Gift(brief.getId(), System.currentTimeMillis()));
                return brief;
            default:
                throw new IllegalArgumentException("no work of case " + type);
        }
    }
}
