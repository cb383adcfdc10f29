package com.ixvonix.lib

/**
 * A state of the search screen's list; [offset] is the number of header rows before its first tile.
 * States are told apart by identity, not by their offset (several share one).
 */
class SearchState(val offset: Int)
