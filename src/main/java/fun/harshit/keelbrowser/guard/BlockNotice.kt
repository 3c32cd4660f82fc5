package `fun`.harshit.keelbrowser.guard

/**
 * What is waiting on the readout to be seen.
 *
 * One of these rather than several flags, because only one of them can be true at once.
 */
enum class BlockNotice {
    /** Nothing is waiting. */
    None,

    /** A page was blocked. */
    Blocked,

    /** The window was answered by closing it. */
    ClosedTab,

    /** The tab was answered by going back in its history. */
    WentBack,
}
