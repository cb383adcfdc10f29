package com.ixvonix.lib

/** State of a load from the game server or the database, carried by [ResultWrapper]. */
enum class ResultStatus {
    SUCCESS,
    ERROR,
    LOADING
}
