package com.norsalix.art.model

/**
 * Per-picture counters of the event report (impressions, clicks, opens, finishes, shares).
 */
class ReportEventItem(
    var impression: Int = 0,
    var click: Int = 0,
    var show: Int = 0,
    var finish: Int = 0,
    var share: Int = 0
)
