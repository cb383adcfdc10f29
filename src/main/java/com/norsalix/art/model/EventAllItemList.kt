package com.norsalix.art.model

/**
 * The events tab's list as the game server sends it: {"eventItemList": [EventItem...]}.
 */
class EventAllItemList(var eventItemList: List<EventItem> = emptyList())
