package com.ixvonix.lib

import com.norsalix.art.model.HotWord

/** The search screen's suggested words: no service sends any here, so the app's defaults show. */
class HotWordsHolder {
    fun getHotWords(): List<HotWord>? = null

    companion object {
        @JvmField
        val instance = HotWordsHolder()

        @JvmField
        val defaultHotWords: List<HotWord> = listOf("animals", "flowers", "sky", "pattern").map { HotWord(it, it) }
    }
}
