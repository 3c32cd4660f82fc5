package `fun`.harshit.keelbrowser.sync

/**
 * Per-tab dwell tracking. A visit accrues active time only while the app is
 * foreground and its tab is the active one (`tabId == activeTab && foreground`);
 * every focus change closes out the running interval and resumes the newly
 * active tab. Dwell is capped at two hours.
 */
class PageTimer {
    class Visit(
        val tabId: Int,
        val url: String,
        var title: String,
        val startTs: Long,
        var activeMs: Long = 0L,
        var since: Long = 0L,
        var blocked: Int = 0,
        var popups: Int = 0,
        /** Visit count for this tab; defaults to 1. */
        val visits: Int = 1,
    )

    /**
     * Visits are keyed by tab id, so start on an already tracked tab replaces its visit and
     * discards its accrued time.
     */
    private val open = HashMap<Int, Visit>()
    private var foreground = false
    /**
     * -1 means no tab accrues until the first focus call.
     */
    private var activeTab = -1

    /** A tab's dwell is accruing only when the app is foreground and it's active. */
    private fun accruing(v: Visit): Boolean = foreground && activeTab == v.tabId

    /** Start tracking [tabId] now; begins accruing immediately if it's the focused tab. */
    fun start(tabId: Int, url: String, title: String, now: Long, visits: Int = 1): Visit {
        val v = Visit(tabId, url, title, now, visits = visits)
        // since == 0 means no live interval, so timestamps passed in must be positive.
        if (accruing(v)) v.since = now
        open[tabId] = v
        return v
    }

    fun current(tabId: Int): Visit? = open[tabId]

    fun all(): List<Visit> = open.values.toList()

    /**
     * The focus/visibility predicate changed: close-out accrual on every tab,
     * then resume the newly active tab.
     */
    fun focus(foreground: Boolean, activeTab: Int, now: Long) {
        // All running intervals are closed before the state changes, so time up to now goes to the
        // previously active tab. Negative spans from a clock going backwards count as 0.
        open.values.forEach { v ->
            if (v.since > 0L) { v.activeMs += (now - v.since).coerceAtLeast(0L); v.since = 0L }
        }
        this.foreground = foreground
        this.activeTab = activeTab
        if (foreground) {
            // An untracked active tab gets nothing here. A later start for it begins accruing
            // through accruing().
            open[activeTab]?.since = now
        }
    }

    /** Current total dwell (accrued + any live interval), capped at two hours. */
    fun spent(v: Visit, now: Long): Long {
        val live = if (v.since > 0L) (now - v.since).coerceAtLeast(0L) else 0L
        // This caps only the reported total; activeMs itself is capped in end.
        return (v.activeMs + live).coerceAtMost(7_200_000L)
    }

    /** Close out [tabId] and return the visit for emission, or null if untracked. */
    fun end(tabId: Int, now: Long): Visit? {
        // The visit is removed, so a second end for the same tab returns null.
        val v = open.remove(tabId) ?: return null
        if (v.since > 0L) { v.activeMs += (now - v.since).coerceAtLeast(0L); v.since = 0L }
        v.activeMs = v.activeMs.coerceAtMost(7_200_000L)
        return v
    }
}
