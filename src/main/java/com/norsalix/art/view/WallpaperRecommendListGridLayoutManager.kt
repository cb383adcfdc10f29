package com.norsalix.art.view

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/** The grid of the wallpaper picture window's recommended pictures. */
class WallpaperRecommendListGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount)
