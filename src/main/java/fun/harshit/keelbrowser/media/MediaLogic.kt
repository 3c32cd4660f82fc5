package `fun`.harshit.keelbrowser.media

/** Pure background-audio and title logic. */
object MediaLogic {
    /** The effective background-audio decision from the global mode and the per-site override. */
    fun allowed(mode: String, override: Boolean?): Boolean = when {
        mode == BgMode.OFF -> false
        // Only an explicit true enables "site" mode; null counts as not allowed. Any mode string
        // other than "off" and "site" behaves as "on".
        mode == BgMode.SITE -> override == true
        else -> override != false // "on": global, with a per-site opt-out
    }

    /** The trimmed page title, falling back to the host (or ""); truncated to [MAX_TEXT]. */
    fun titleOf(pageTitle: String, host: String?): String =
        pageTitle.trim().ifEmpty { host ?: "" }.take(MAX_TEXT)

    /** Idle auto-stop timeout. */
    const val IDLE_MS = 10 * 60 * 1000L

    /** Max shown title length. */
    const val MAX_TEXT = 140
    const val SEEK_BACK_S = 10

    const val SEEK_FWD_S = 10
}
