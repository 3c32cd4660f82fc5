/*
 * Keeps one tab's changing guard state, updated by event calls such as tap, windowOpened,
 * navPassed and appLoaded, and read back as a PageCtx snapshot from ctx for GuardPolicy to judge.
 * All times are caller-supplied milliseconds, and a zero time means "not set".
 */
package `fun`.harshit.keelbrowser.guard

import `fun`.harshit.keelbrowser.data.HostSet

/** Per-tab transient guard state. */
class GuardTab {
    var allowOnceUntil = 0L
        private set
    var allowOnceSite: String? = null
        private set
    var tapSeq = 0L
        private set
    var tapAt = 0L
        private set
    var tapKind = TapKind.None
        private set
    var tapLinkHost: String? = null
        private set
    var hijackUntil = 0L
    var lastWindowAt = 0L
        private set
    /**
     * Starts at -1 so it never equals tapSeq, which starts at 0 and only grows. A fresh tab
     * therefore never looks like it already opened a window for the current tap.
     */
    var windowTapSeq = -1L
        private set
    var chainUser = false
        private set
    var chainAt = 0L
        private set
    var approvedAt = 0L
        private set
    var winFreshAt = 0L
        private set
    var probation: Probation? = null

    var winDeliberate = false
        private set
    var pendingSelect = false
    var blockOnceEntry: String? = null
        private set
    var blockOnceUntil = 0L
        private set
    var blockActedAt = 0L
    var windowsBlocked = 0
    var blockedSubs = 0
    var layersReported = 0
    val blockedSeen = HashSet<String>()
    var createdAt = 0L
    var deliberate = false
    var downX = 0f
    var downY = 0f
    var historyNavAt = 0L
    var lastNoticeAt = 0L

    /** Grant once: protection pauses on [site] until the grant runs out. */
    fun allowOnce(now: Long, site: String?) { allowOnceUntil = now + GuardPolicy.ALLOW_ONCE_MS; allowOnceSite = site }
    /** Is the grant live FOR this page? */
    fun allowOnceActive(now: Long, pageHost: String?): Boolean =
        now < allowOnceUntil && GSite.same(allowOnceSite, pageHost)
    /** An app handed us a URL; its follow-up redirects count as the user's. */
    fun appLoaded(now: Long) { chainUser = true; chainAt = now; approvedAt = now; lastWindowAt = 0L }
    /** Remember [entry] as blocked once, for ten minutes. */
    fun blockOnce(now: Long, entry: String?) { blockOnceEntry = entry; blockOnceUntil = now + 10 * 60_000L }
    /**
     * A null entry never matches, even when no entry is stored.
     */
    fun blockOnceActive(now: Long, entry: String?) = entry != null && entry == blockOnceEntry && now < blockOnceUntil
    fun clearAllowOnce() { allowOnceUntil = 0; allowOnceSite = null }
    fun clearBlockOnce() { blockOnceEntry = null; blockOnceUntil = 0L }

    /**
     * If no chain has ever started (chainAt 0), chain age becomes Long.MAX_VALUE, which fails
     * every chain-age limit. Otherwise it is elapsed time: chainAt 5000 and now 12000 gives 7000.
     */
    fun ctx(mode: GuardMode, pageUrl: String?, now: Long, ads: HostSet = AdHosts.EMPTY) = PageCtx(
        mode, now, pageUrl, tapAt, tapKind, tapLinkHost, tapSeq, hijackUntil, lastWindowAt,
        windowTapSeq, chainUser, if (chainAt <= 0L) Long.MAX_VALUE else now - chainAt,
        allowOnceActive(now, GSite.host(pageUrl)), ads,
    )

    /** A navigation passed; a user-started one, or a stale chain, restarts the chain. */
    fun navPassed(now: Long, userInit: Boolean) {
        approvedAt = now
        // A chain started by the user at 1000 survives a passing non-user navigation at 15000,
        // because 14000 is within 20000. At 25000 it resets to chainUser false and chainAt 25000.
        if (userInit || !chainUser || now - chainAt > GuardPolicy.CHAIN_MS) { chainUser = userInit; chainAt = now }
    }

    fun pageChanged() { lastWindowAt = 0L; windowsBlocked = 0; layersReported = 0 }

    fun pageForBlocklist() { blockedSeen.clear(); blockedSubs = 0 }
    /**
     * Each tap bumps tapSeq, so a window opened later can be tied to exactly one tap.
     */
    fun tap(now: Long, kind: TapKind, linkHost: String?) { tapSeq++; tapAt = now; tapKind = kind; tapLinkHost = linkHost?.lowercase() }

    fun windowCreated(now: Long, deliberate: Boolean) { winFreshAt = now; winDeliberate = deliberate }
    fun windowFresh(now: Long) = winFreshAt > 0L && now - winFreshAt <= 30_000L
    /**
     * Stores the current tapSeq so that GuardPolicy.window refuses a second window for the same
     * tap.
     */
    fun windowOpened(now: Long) { lastWindowAt = now; windowTapSeq = tapSeq }
    fun windowSettled() { winFreshAt = 0L }
}
