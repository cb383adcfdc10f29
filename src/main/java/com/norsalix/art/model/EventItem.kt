package com.norsalix.art.model

/**
 * One entry of the events tab, as the game server sends it (JSON fields: id, type, event, name,
 * banner, startDate, endDate, tasks). `type` is an [EventType] code; `event` names the events that open
 * a dialog of their own. Dates are "yyyy/MM/dd".
 */
class EventItem(
    var id: String = "",
    var type: Int = 0,
    var event: Event? = null,
    var name: String? = null,
    var banner: String? = null,
    var startDate: String? = null,
    var endDate: String? = null,
    /** The event's task ids. */
    var tasks: List<String> = emptyList()
) {
    companion object {
        /** Developer-screen switches: a card event key to force, and all puzzle pictures free. */
        var debuggingCardEventKey: String = ""
        var debuggingAllPuzzleEvent: Boolean = false
    }
}
