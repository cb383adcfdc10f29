package com.norsalix.art.model

/**
 * A search suggestion: the text shown and the query it runs.
 */
class HotWord(val title: String, val query: String)
