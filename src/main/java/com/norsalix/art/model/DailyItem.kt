package com.norsalix.art.model

/**
 * A daily card of the special-card event, handed back to its fragment when the card is unlocked.
 */
class DailyItem(var date: String? = null)
