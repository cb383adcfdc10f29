package com.ixvonix.lib

/**
 * The header cell of the swim event's list.
 */
class SwimEventItem
