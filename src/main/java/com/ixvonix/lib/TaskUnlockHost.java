package com.ixvonix.lib;

import com.norsalix.art.model.PaintingTaskBrief;

/**
 * A page whose locked pictures unlock by video, ad ticket or diamonds (the theme and module pages): what its
 * unlock callbacks call back. Only activities implement it.
 */
public interface TaskUnlockHost {
    void openTask(PaintingTaskBrief task, boolean checkPreview);

    void setLoadingAdVisible(boolean visible);

    void markTaskShownEnterAd(String taskId, boolean force);

    String getUnlockAdKey(PaintingTaskBrief task);

    boolean isPageResumed();

    AdTicketViewModel getTicketModel();

    DiamondViewModel getDiamondModel();
}
