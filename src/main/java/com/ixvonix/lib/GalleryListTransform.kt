package com.ixvonix.lib

import com.norsalix.art.model.PaintingTaskBrief

/** The test store's gallery shows each picture finished: a picture becomes its finished preview's address. */
object GalleryListTransform : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = (item as? PaintingTaskBrief)?.let { it.previewFinish ?: it.preview } ?: item
}
