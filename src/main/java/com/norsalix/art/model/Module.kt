package com.norsalix.art.model

/**
 * A module of the library (a designer's or a daily collection), as the game server sends it.
 */
class Module(
    var id: String = "",
    var moduleType: Int = 0,
    var title: String? = null,
    var moduleImage: String? = null
)
