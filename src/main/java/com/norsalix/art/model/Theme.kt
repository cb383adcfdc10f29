package com.norsalix.art.model

/**
 * A theme as the game server sends it (JSON: id, title, description, displayDuration, bannerImage,
 * rewards).
 */
class Theme(
    var id: String = "",
    var title: String? = null,
    var description: String? = null,
    var displayDuration: String? = null,
    var bannerImage: String? = null,
    var rewards: List<ThemeReward> = emptyList()
) {
    /**
     * The rewards this user can get: hints only for those who need them, ad tickets only for
     * those without one, card-event props only while a card event collects them.
     */
    fun getRewardList(hintsWanted: Boolean, ticketWanted: Boolean, collecting: Boolean): List<ThemeReward> =
        rewards.filter {
            when (it.rewardType) {
                0 -> hintsWanted
                1 -> ticketWanted
                2 -> collecting
                else -> false
            }
        }
}
