package com.norsalix.art.model

/**
 * An animated cell of a list: its type (17 = a picture's GIF preview) and the key it refers to.
 */
class GifInfo(var gifType: Int = 0, var referenceKey: String? = null, var url: String? = null)
