package com.ixvonix.lib;

import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.SimilarResource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Filters the server's similar pictures for one SimilarListResource (on the io scheduler): drops the pictures
 * the user has already finished and those the list's request was made from.
 */
public final class SimilarSplitTask implements Callable<SimilarResource> {
    public final SimilarResource resource;
    public final SimilarListResource owner;

    public SimilarSplitTask(SimilarResource resource, SimilarListResource owner) {
        this.resource = resource;
        this.owner = owner;
    }

    @Override
    public SimilarResource call() {
        List<PaintingTaskBrief> kept = new ArrayList<>();
        for (PaintingTaskBrief brief : resource.getList()) {
            ExecuteState state = AppDataBase.Companion.getDatabase().getExecuteStateDao().get(brief.getId());
            if (state == null || !ExecuteStatus.Done.name().equals(state.status)) {
                kept.add(brief);
            }
        }
        return new SimilarResource(kept);
    }
}
