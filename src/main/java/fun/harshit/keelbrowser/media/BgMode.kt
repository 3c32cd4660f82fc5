package `fun`.harshit.keelbrowser.media

/**
 * Global three-way background-audio mode (`off`/`on`/`site`), stored as a
 * `Prefs` string. The per-site override is a separate Boolean? on the site
 * data.
 *
 * Evaluation lives in `MediaLogic.allowed`.
 */
object BgMode {
    const val OFF = "off"

    const val ON = "on"

    /**
     * In "site" mode background audio is allowed only where a site's override is explicitly true.
     */
    const val SITE = "site"

    /** Mode values with their display labels: off / on / per site. */
    val ALL: List<Pair<String, String>> = listOf(
        OFF to "Off",
        ON to "On",
        SITE to "Per site",
    )
}
