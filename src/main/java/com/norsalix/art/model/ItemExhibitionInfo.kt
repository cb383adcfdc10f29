package com.norsalix.art.model

/**
 * A picture on the Discover exhibition wall with the frame drawable shown over it.
 */
class ItemExhibitionInfo(var taskInfo: PaintingTaskBrief, var foregroundResId: Int = 0)
