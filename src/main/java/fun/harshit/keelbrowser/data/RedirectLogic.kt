package `fun`.harshit.keelbrowser.data

/**
 * Decides whether a navigation should be blocked as an unwanted automatic redirect.
 *
 * A navigation is only blocked when it is a site redirecting to another site on its own.
 */
object RedirectLogic {

    /** A page must have been open this long before its first redirect can be blocked. */
    const val MIN_PAGE_AGE_MS = 2_500L

    /** Input recency window: no touch for at least this long counts as automatic. */
    const val MIN_IDLE_MS = 1_500L

    /** Returns whether a navigation should be cancelled and reported as blocked. */
    fun shouldBlock(
        enabled: Boolean,
        hasGesture: Boolean,
        isRedirect: Boolean,
        sameSite: Boolean,
        loading: Boolean,
        pageAgeMs: Long,
        sinceTouchMs: Long,
    ): Boolean =
        enabled &&
            !hasGesture &&
            !isRedirect &&
            !sameSite &&
            !loading &&
            pageAgeMs >= MIN_PAGE_AGE_MS &&
            sinceTouchMs >= MIN_IDLE_MS
}
