package com.ixvonix.lib

/**
 * The picture-pack badge events the developer screen can force.
 */
enum class BadgeEventType {
    Valentine,
    MothersDay
}
