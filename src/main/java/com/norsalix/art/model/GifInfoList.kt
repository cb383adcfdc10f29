package com.norsalix.art.model

/**
 * The GIF cells of a list ({"gifList": [GifInfo...]}).
 */
class GifInfoList(var gifList: ArrayList<GifInfo> = ArrayList())
