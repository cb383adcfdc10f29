package com.ixvonix.lib

import android.content.Context
import androidx.lifecycle.LifecycleOwner

/** The picture grid adapter of a list screen (a theme's page): two columns, four on tablets. */
object PaintingTaskAdapterFactory {
    @JvmStatic
    fun create(context: Context, listStyle: Int, listKey: String?, owner: LifecycleOwner, showCollectButton: Boolean): PaintingTaskListAdapter =
        PaintingTaskListAdapter(
            context,
            showCollectButton = showCollectButton,
            columnCount = if (DeviceUtils.isTablet(context)) 4 else 2,
            listStyle = listStyle,
            lifecycleOwner = owner,
            sourceTag = listKey
        )
}
