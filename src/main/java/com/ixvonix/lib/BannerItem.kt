package com.ixvonix.lib

/**
 * A banner of the library carousel: [info] as the game server sends it (key, type: 0 theme,
 * 1 in-app purchase, 10 app transfer, 5 daily theme, -1 local; themeName, imageUrl, gifUrl, app).
 */
open class BannerItem(val info: Info) {
    class Info(
        var key: String? = null,
        var type: Int = 0,
        var themeName: String? = null,
        var imageUrl: String? = null,
        var gifUrl: String? = null,
        var app: App = App()
    )

    /** The app a transfer banner promotes. */
    class App(var packageName: String? = null)
}
