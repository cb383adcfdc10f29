package com.ixvonix.lib

import com.norsalix.art.model.HotWord

/** The search screen's suggested words: those set at run time, else the app's defaults. */
class HotWordsHolder {
    private var hotWords: List<HotWord>? = null

    fun getHotWords(): List<HotWord>? = hotWords

    fun setHotWords(words: List<HotWord>?) {
        hotWords = words
    }

    companion object {
        @JvmField
        val instance = HotWordsHolder()

        @JvmField
        val defaultHotWords: List<HotWord> = listOf("animals", "flowers", "sky", "pattern").map { HotWord(it, it) }
    }
}
