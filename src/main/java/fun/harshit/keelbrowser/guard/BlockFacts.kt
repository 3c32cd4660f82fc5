package `fun`.harshit.keelbrowser.guard

/**
 * Every question the guard may fire on.
 *
 * This is a plain snapshot: no Android type appears in it.
 */
class BlockFacts(
    /** What is about to open. */
    val kind: OpenKind,
    /** The host of the link's own destination. */
    val targetMatch: String?,
    /** The host of the page the request came from. */
    val pageMatch: String? = null,
    val once: Boolean = false,
    /** A tap or a keypress, as opposed to anything the page started itself. */
    val gesture: Boolean = false,
    val freshTab: Boolean = false,
    val deliberate: Boolean = false,
    /** There is somewhere in this tab to go back to. */
    val canGoBack: Boolean = false,
    val hasOpener: Boolean = false,
    /** This window is in the foreground. */
    val foreground: Boolean = true,
    val incognito: Boolean = false,
    /** The target is on the same site as the page. */
    val sameSite: Boolean = false,
)
