package com.ixvonix.lib

import com.paint.color.by.number.coloring.pages.pixel.art.R

/** The main screen's tabs; the badge daily tab shows in the daily tab's place. */
enum class TaskTab(val titleRes: Int) {
    TAB_INFO_LIBRARY(R.string.tab_library),
    TAB_INFO_DAILY(R.string.tab_daily),
    TAB_INFO_BADGE_DAILY(0),
    TAB_INFO_DISCOVER(R.string.tab_discover),
    TAB_INFO_EVENT(R.string.tab_event),
    TAB_INFO_MY_WORK(R.string.tab_my_work),
}
