package `fun`.harshit.keelbrowser.guard

import `fun`.harshit.keelbrowser.data.HostSet

/**
 * The pure decision core shared by all modes.
 * [external], [window], [windowTarget] and [navigate] each return a [Verdict].
 * No Android references anywhere.
 */
object GuardPolicy {

    // time windows, in ms.
    const val ALLOW_ONCE_MS = 120_000L   // "allow this page once" grace
    const val BURST_MS      = 1_000L     // minimum gap between two windows
    const val CHAIN_MS      = 20_000L    // a redirect chain stays "yours" this long
    const val GESTURE_MS    = 1_000L     // tap window in aggressive mode / for a fresh tap
    const val HIJACK_MS     = 2_000L
    const val LATE_MS       = 5_000L     // gesture/link-origin window (balanced)
    const val POST_CHAIN_MS = 120_000L   // a POST or flow page still counts as your navigation
    const val TABUNDER_MS   = 8_000L     // window-open -> page leaving

    private fun block(type: BlockType, why: String) = Verdict(false, type, why)

    /** Was c's tap on a link to this host, recent enough? */
    private fun linkMatches(c: PageCtx, targetHost: String?): Boolean =
        c.tapKind == TapKind.Link && c.tapAge <= LATE_MS &&
            (c.tapLinkHost == null || GSite.same(c.tapLinkHost, targetHost))

    // ---- external intents ("Open with…") ----

    fun external(c: PageCtx, url: String, kind: ExtKind, engineGesture: Boolean,
                 remembered: String?): Verdict {
        // Off and Allow modes, and a live allow-once grant, skip every check, including the ad
        // list.
        if (!c.mode.enforced || c.allowOnce) return Verdict.ALLOW
        if (c.hijacked) return block(BlockType.Layer, "the tap was on a hidden layer")
        val host = GSite.host(url)
        if (host != null && c.ads.matches(host)) return block(BlockType.App, "known ad network")
        // The ad-host check runs before the gesture check, so a known ad host is blocked even
        // after a real tap.
        if (!gesture(c, engineGesture)) return block(BlockType.App, "no tap behind it")
        // Safe kinds skip the remembered per-site choice. Other kinds honour "never" or "always"
        // and otherwise pass with a prompt.
        if (kind == ExtKind.Safe) return Verdict.ALLOW
        return when (remembered) {
            "never" -> block(BlockType.App, "you chose Never for this site")
            "always" -> Verdict.ALLOW
            else -> Verdict(true, null, "ask first", ask = true)
        }
    }

    /** engineFlag = the engine's gesture flag; a hidden-layer tap vetoes it. */
    fun gesture(c: PageCtx, engineFlag: Boolean): Boolean {
        if (c.hijacked) return false
        val tapped = c.tapAge
        // Aggressive narrows the tap window from 5 s to 1 s. Both modes also need the engine flag.
        return if (c.mode == GuardMode.Aggressive)
            engineFlag && tapped <= GESTURE_MS
        else engineFlag && tapped <= LATE_MS
    }

    // ---- navigation (all modes) ----

    fun navigate(c: PageCtx, n: Nav): Verdict {
        if (!c.mode.enforced || c.allowOnce) return Verdict.ALLOW
        // A URL with no parseable host passes.
        val dest = GSite.host(n.url) ?: return Verdict.ALLOW
        val from = c.pageHost
        // a recent tap counts even without an engine gesture, unless it hit a hidden layer
        val fresh = !c.hijacked && c.tapAge <= GESTURE_MS
        val userApproved = n.engineGesture || fresh
        // Same-site moves, or any move when the page host is unknown, pass. userInit only records
        // whether the user tapped.
        if (from == null || GSite.same(dest, from))
            return Verdict(true, null, "same site", userInit = userApproved)

        val aggressive = c.mode == GuardMode.Aggressive
        val linked = !c.hijacked && linkMatches(c, dest)
        // This runs after the same-site check, so a hidden-layer tap only blocks cross-site moves.
        if (c.hijacked) return block(BlockType.Layer, "the tap was on a hidden layer")

        // Ad hosts pass only as the tapped link, or as a redirect inside a recent chain
        // the user started (never in Aggressive).
        if (c.ads.matches(dest) && !linked &&
            (!n.isRedirect || !c.chainUser || c.chainAgeMs > CHAIN_MS || aggressive))
            return block(BlockType.Redirect, "known ad network")

        // Tab-under: leaving for another site within 8 s of a window opening is blocked unless it
        // matches the tapped link. lastWindowAt 0 means no window on this page.
        if (c.lastWindowAt > 0 && c.now - c.lastWindowAt <= TABUNDER_MS && !linked)
            return block(BlockType.TabUnder, "the page opened a window and is now leaving")

        if (n.isRedirect) {
            // A redirect within 20 s of a user-started chain passes even without a fresh tap.
            if (c.chainUser && c.chainAgeMs <= CHAIN_MS)
                return Verdict(true, null, "redirect of your navigation")
            // Flow-looking redirects pass only outside Aggressive.
            if (!aggressive && (FlowAllow.matches(n.url) || FlowAllow.looksLikeFlow(n.url)))
                return Verdict(true, null, "sign-in or payment step")
            return block(BlockType.Redirect, "redirect you did not start")
        }

        // Aggressive needs a tap within 1 s together with either a matching link or a POST.
        if (aggressive) {
            if (linked && fresh) return Verdict(true, null, "tapped link", userInit = true)
            if (n.isPost && fresh) return Verdict(true, null, "form you sent", userInit = true)
            return block(BlockType.Redirect, "aggressive: no cross-site jumps on their own")
        }

        // With no gesture, no fresh tap and no matching link, a move still passes if it is a POST
        // within a 120 s user chain, goes to a flow URL, or leaves a flow page within that chain.
        if (!gesture(c, n.engineGesture) && !fresh && !linked) {
            if (n.isPost && c.chainUser && c.chainAgeMs <= POST_CHAIN_MS)
                return Verdict(true, null, "form of your navigation")
            if (FlowAllow.matches(n.url) || FlowAllow.looksLikeFlow(n.url))
                return Verdict(true, null, "sign-in or payment step")
            if (FlowAllow.looksLikeFlow(c.pageUrl) && c.chainUser && c.chainAgeMs <= POST_CHAIN_MS)
                return Verdict(true, null, "inside a sign-in or payment flow")
            return block(BlockType.Redirect, "the page changed site on its own")
        }
        return Verdict(true, null, "your tap", userInit = true)
    }

    // ---- windows (mode-parameterised) ----

    fun window(c: PageCtx, engineGesture: Boolean): Verdict {
        if (!c.mode.enforced || c.allowOnce) return Verdict.ALLOW
        if (c.hijacked) return block(BlockType.Layer, "the tap was on a hidden layer")
        if (!gesture(c, engineGesture)) return block(BlockType.Popup, "no tap behind it")
        // tapSeq 0 means no tap yet. windowTapSeq starts at -1, so the first window never matches.
        if (c.tapSeq > 0 && c.windowTapSeq == c.tapSeq)
            return block(BlockType.Popup, "a second window for one tap")
        // The comparison is strict: a window exactly 1000 ms after the last one passes.
        if (c.lastWindowAt > 0 && c.now - c.lastWindowAt < BURST_MS)
            return block(BlockType.Popup, "too soon after the previous window")
        val fromLink = c.tapKind == TapKind.Link
        if (fromLink && c.tapLinkHost != null && c.ads.matches(c.tapLinkHost!!))
            return block(BlockType.Popup, "known ad network")
        if (c.mode == GuardMode.Aggressive) {
            if (fromLink && c.tapLinkHost != null && !GSite.same(c.tapLinkHost, c.pageHost))
                return block(BlockType.Popup, "aggressive: window to another site")
            return Verdict(true, null, "aggressive: same site only", true, false, true, fromLink)
        }
        return Verdict(true, null, if (fromLink) "tapped link" else "tap on the page",
            true, false, false, fromLink)
    }

    /**
     * Judges the URL a freshly opened window loads, using the opener's probation state. Ad hosts
     * are blocked before any allow rule.
     */
    fun windowTarget(p: Probation, url: String, ads: HostSet): Verdict {
        val host = GSite.host(url) ?: return Verdict.ALLOW
        if (ads.matches(host)) return block(BlockType.Popup, "known ad network")
        if (GSite.same(host, p.openerHost)) return Verdict.ALLOW
        if (FlowAllow.matches(url)) return Verdict.ALLOW   // known-good flow hosts always pass
        // Unless the window is limited to the same site, a window to the tapped link's
        // site passes, and so does a deliberate window with no predicted target.
        if (!p.sameSiteOnly) {
            if (p.expectHost != null && GSite.same(host, p.expectHost)) return Verdict.ALLOW
            if (p.deliberate && p.expectHost == null) return Verdict.ALLOW
        }
        return block(BlockType.Popup, "window to another site")
    }
}
