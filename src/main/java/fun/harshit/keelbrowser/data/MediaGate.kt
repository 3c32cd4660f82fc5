package `fun`.harshit.keelbrowser.data

/**
 * Which playback may show the media notification, and its two lines. Playback that starts without the user
 * touching the page (autoplay) stays silent unless [mayNotify] is told otherwise.
 */
object MediaGate {
    /** Title (or the host) over the artist (or the host). */
    fun text(title: String, host: String, active: Boolean, artist: String): Pair<String, String> =
        Pair(title.ifEmpty { host }, artist.ifEmpty { host })

    /** Whether the user touched the page since its load began. */
    fun touched(lastTouch: Long, startedAt: Long): Boolean = lastTouch > 0 && lastTouch >= startedAt

    fun mayNotify(enabled: Boolean, touched: Boolean, active: Boolean, autoplay: Boolean): Boolean =
        enabled && (touched || (autoplay && active))
}
