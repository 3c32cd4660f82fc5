package `fun`.harshit.keelbrowser.guard

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import `fun`.harshit.keelbrowser.BrowserEnv
import `fun`.harshit.keelbrowser.data.Url
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs
import `fun`.harshit.keelbrowser.ui.Ui
import java.io.ByteArrayInputStream

/** Block mode: blocklist edits, launch interception, the ask about a listed
 *  page, and the Block-mode entry points (request/navigation/page-start
 *  filters, pop-ups, typed loads). */
object BlockEngine {

    /** A pending ask about a listed page. */
    class Ask(val tab: Tab, val url: String, val host: String, val entry: String)
    var ask: Ask? by mutableStateOf(null)

    /** The host shown in the host sheet, if any. */
    var hostSheet: String? by mutableStateOf(null)

    // Empty body for refused sub-resource loads.
    private val empty = ByteArray(0)
    // Blank document for refused main frames.
    private val blank =
        "<!doctype html><meta charset=utf-8><title></title>".toByteArray()

    private fun now() = System.currentTimeMillis()

    private fun openManage() {
        Ui.blockedSites = true
    }

    /** Reloads [url] with [entry] allowed once; in a new tab if [tab] has closed since. */
    private fun reopenOnce(tab: Tab, url: String?, entry: String): (() -> Unit)? =
        url?.let { u ->
            {
                // A tab closed meanwhile gets a new tab with the same incognito setting.
                if (Tabs.tabs.contains(tab)) {
                    tab.guard.blockOnce(now(), entry)
                    Tabs.load(tab, u)
                } else {
                    // Closed since: open it in a new tab.
                    val t = Tabs.newTab(null, tab.incognito, true)
                    t.guard.blockOnce(now(), entry)
                    Tabs.load(t, u)
                }
            }
        }

    /** Handles the choice made on an [Ask]. */
    fun answer(a: Ask, choice: String) {
        // This is cleared first so the ask goes away even if its tab has closed.
        ask = null
        // Unblock drops the entry and reloads. Keep closes a still-blank window tab opened by
        // another tab. Once allows the entry a single time. Any other choice only dismisses the
        // ask.
        when (choice) {
            "unblock" -> { Blocklist.remove(a.entry); if (Tabs.tabs.contains(a.tab)) Tabs.load(a.tab, a.url) }
            "keep"    -> if (Tabs.tabs.contains(a.tab) && a.tab.isBlank
                && a.tab.openerId != null && a.tab.guard.winFreshAt > 0) Tabs.close(a.tab)
            "once"    -> if (Tabs.tabs.contains(a.tab)) { a.tab.guard.blockOnce(now(), a.entry); Tabs.load(a.tab, a.url) }
        }
    }

    /** An address opened from another app. Returns true when its host is
     *  listed and the open was blocked. */
    fun externalOpen(url: String, incognito: Boolean): Boolean {
        val host = Url.host(url) ?: return false
        // These entry points skip Blocklist.active(), so the list is loaded before matching.
        Blocklist.load()
        val entry = Blocklist.match(host) ?: return false
        // Incognito opens are logged but not counted as hits.
        if (!incognito) Blocklist.hit(entry)
        GuardLog.add(BlockType.Site, host, incognito)
        val cur = Tabs.active
        if (cur != null) {
            Guard.say(cur, "Blocked $host from another app",
                {
                    val t = Tabs.newTab(null, incognito, true)
                    t.guard.blockOnce(now(), entry)
                    Tabs.load(t, url)
                }) { openManage() }
        } else Tabs.setNotice("Blocked $host from another app")
        return true
    }

    /** A new window tab [child] was opened from [opener]. It counts as
     *  deliberate when it follows a link tap on the opener within 5 seconds. */
    fun markWindow(child: Tab, opener: Tab, userGesture: Boolean) {
        val now = now()
        child.guard.windowCreated(
            now,
            userGesture && opener.guard.tapKind == TapKind.Link &&
                now - opener.guard.tapAt <= 5_000,
        )
    }

    /** A tab's request to open an address in an external app.
     *  Returns true when Block mode intercepted it. */
    fun onExternal(tab: Tab, url: String, engineGesture: Boolean): Boolean {
        if (!Blocklist.active()) return false
        // Any hop might be listed; the source page being listed counts too.
        val spoken = BlockPolicy.externalHosts(url).firstOrNull { Blocklist.match(it) != null }
        val opener = spoken?.let { Blocklist.match(it) }
        val page = Blocklist.match(tab.host)
        if (opener == null && page == null) return false
        val now = now()
        val v = BlockPolicy.decide(facts(tab, OpenKind.External, opener, page, now, gesture(tab, engineGesture, now)))
        if (v.allow) return false
        // When an app-link hop is listed, the target host is reported rather than the source page.
        if (opener != null && spoken != null)
            act(tab, null, v, null, spoken, opener, "Blocked an app link to $spoken")
        else
            act(tab, null, v, null, tab.host ?: "", page ?: "",
                "Blocked an app launch from ${tab.host ?: ""}")
        return true
    }

    /** A main-frame navigation arrived. Returns true when it's refused. */
    fun onNavigate(tab: Tab, view: WebView?, req: WebResourceRequest): Boolean {
        if (!Blocklist.active()) return false
        // Addresses without a host are never refused here.
        val host = req.url.host ?: return false
        // Either side being listed counts.
        val hit = Blocklist.match(host)
        val page = Blocklist.match(tab.host)
        if (hit == null && page == null) return false
        val now = now()
        val kind = when {
            req.isRedirect -> OpenKind.Redirect
            // Order matters. A redirect is classed as Redirect even with a gesture, and WindowLoad
            // needs the target itself listed while the window is fresh.
            hit != null    && tab.guard.windowFresh(now) -> OpenKind.WindowLoad
            this.gesture(tab, req.hasGesture(), now)    -> OpenKind.Tapped
            else           -> OpenKind.Scripted
        }
        // The tap is already encoded in kind, so gesture is false here. targetHost is passed only
        // here so sameSite can be worked out.
        val v = BlockPolicy.decide(facts(tab, kind, hit, page, now, false, view, host))
        if (v.allow) return false
        val why = if (kind == OpenKind.Redirect) "a redirect" else "a jump"
        if (hit != null) act(tab, view, v, req.url.toString(), host, hit, "Blocked $host")
        else act(tab, view, v, req.url.toString(), tab.host ?: "", page ?: "",
            "Blocked $why from ${tab.host ?: ""}")
        return true
    }

    /** A resource request on the loading page. A listed host's sub-resources
     *  get an empty 204; a listed main frame gets a blank document. */
    fun onRequest(tab: Tab, req: WebResourceRequest): WebResourceResponse? {
        if (!Blocklist.active()) return null
        val host = req.url.host ?: return null
        val entry = Blocklist.match(host) ?: return null
        val now = now()
        // An entry allowed once passes.
        if (tab.guard.blockOnceActive(now, entry)) return null
        // A main frame gets a blank 200 page and is neither counted nor logged here. The
        // navigation and page-start paths report it.
        if (req.isForMainFrame) {
            return WebResourceResponse("text/html", "UTF-8", 200, "OK", emptyMap(),
                ByteArrayInputStream(blank))
        }
        val first = synchronized(tab.guard.blockedSeen) {
            // This counts every refused sub-resource, repeats included.
            tab.guard.blockedSubs++
            // Each blocked host is counted and logged once per page.
            tab.guard.blockedSeen.add(host.lowercase())
        }
        if (first) BrowserEnv.main.post {
            if (!tab.incognito) Blocklist.hit(entry)
            GuardLog.add(BlockType.Site, host, tab.incognito)
        }
        return WebResourceResponse("text/plain", "UTF-8", 204, "No Content", emptyMap(), ByteArrayInputStream(empty))
    }

    /** A window request (target=_blank / window.open). Returns true when it's refused. */
    fun onWindow(tab: Tab, userGesture: Boolean): Boolean {
        if (!Blocklist.active()) return false
        val hit = Blocklist.match(tab.host) ?: return false
        val now = now()
        val v = BlockPolicy.decide(facts(tab, OpenKind.Window, null, hit, now, gesture(tab, userGesture, now)))
        if (v.allow) return false
        act(tab, null, v, null, tab.host ?: "", hit, "Blocked a pop-up from ${tab.host ?: ""}")
        return true
    }

    fun pageFinished(tab: Tab, url: String?) {
        // The initial about:blank of a new window does not end its fresh period.
        if (url != "about:blank") tab.guard.windowSettled()
    }

    /** A page started loading. Returns true when its host is listed and not
     *  allowed once; acts on it unless an action was taken in the last 1.5 s. */
    fun pageStarted(tab: Tab, view: WebView?, url: String): Boolean {
        // Per-page state is reset before the active check, so it resets even while the list is
        // off.
        tab.guard.pageForBlocklist()
        if (!Blocklist.active()) return false
        val host = Url.host(url) ?: return false
        val entry = Blocklist.match(host) ?: return false
        val now = now()
        if (tab.guard.blockOnceActive(now, entry)) return false
        // Anything that went through act in the last 1.5 s (a navigation, a typed load) has set
        // blockActedAt, so the same load is not acted on twice. For example, acted at 20_000 and
        // started at 21_000 means no second action, but it still returns true.
        if (Tabs.tabs.contains(tab) && now - tab.guard.blockActedAt >= 1_500) {
            act(tab, view, BlockPolicy.decide(facts(tab, OpenKind.Committed, entry, null, now, false, view)),
                url, host, entry, "Blocked $host")
            tab.loading = false
        }
        return true
    }

    /** A load typed by the user; reloads the blocklist first.
     *  Returns true when the load is refused. */
    fun typedLoad(tab: Tab, url: String): Boolean {
        val host = Url.host(url) ?: return false
        Blocklist.load()
        val entry = Blocklist.match(host) ?: return false
        val now = now()
        if (tab.guard.blockOnceActive(now, entry)) return false
        val v = BlockPolicy.decide(facts(tab, OpenKind.Typed, entry, null, now, false))
        act(tab, tab.webView, v, url, host, entry, "Blocked $host")
        // act runs even for an allowed verdict so counting and logging follow the verdict.
        return !v.allow
    }

    /** Removes the entry covering [host] and offers Undo. */
    fun userAllow(host: String) {
        // The covering entry may be broader than host. That entry is what is removed and what Undo
        // re-adds.
        val cover = Blocklist.cover(host) ?: return
        Blocklist.remove(cover.host)
        val cur = Tabs.active
        if (cur != null) {
            Guard.say(cur, "Allowed ${cover.host}",
                { Blocklist.add(cover.host) }) { openManage() }
        } else Tabs.setNotice("Allowed ${cover.host}")
    }

    /** Add [raw] to the blocklist and offer Undo. If [tab]'s page now
     *  matches the new entry, the block is applied to it quietly. */
    fun userBlock(raw: String, tab: Tab? = Tabs.active): Boolean {
        val r = Blocklist.add(raw)
        if (r is BlockOps.Added.Ok) {
            // The page is blocked only when the new entry is the one that covers it, not an older
            // entry. It is done quietly, with no notice.
            if (tab != null && Blocklist.match(tab.host) == r.host) {
                val host = tab.host ?: ""
                val now = now()
                val v = BlockPolicy.decide(facts(tab, OpenKind.Committed, r.host, null, now, false, tab.webView))
                act(tab, tab.webView, v, tab.url, host, r.host, "", quiet = true)
            }
            // This falls back to the given tab when none is active.
            val cur = Tabs.active ?: tab
            if (cur != null) {
                Guard.say(cur, "Blocked ${r.host}",
                    { Blocklist.remove(r.host) }) { openManage() }
            } else Tabs.setNotice("Blocked ${r.host}")
            return true
        }
        if (r is BlockOps.Added.Exists) {
            val existing = Blocklist.items.find { it.host == r.host }
            // An entry that exists but is paused is resumed, and that counts as a successful
            // block.
            if (existing != null && existing.paused) {
                Blocklist.setPaused(r.host, false)
                Tabs.setNotice("${r.host} is blocked again")
                return true
            }
            Tabs.setNotice("${r.host} is already blocked")
            return false
        }
        if (r is BlockOps.Added.Bad) Tabs.setNotice(r.why)
        return false
    }

    // ── block-decision plumbing ─────────────────────────────────────────

    private fun gesture(tab: Tab, engineFlag: Boolean, now: Long) =
        GuardPolicy.gesture(tab.guard.ctx(GuardMode.Block, tab.url.ifBlank { null }, now), engineFlag)

    private fun facts(
        tab: Tab, kind: OpenKind, entry: String?, pageEntry: String?, now: Long,
        gesture: Boolean = false, view: WebView? = null, targetHost: String? = null,
    ) = BlockFacts(
        kind = kind, targetMatch = entry, pageMatch = pageEntry, once = tab.guard.blockOnceActive(now, entry),
        gesture = gesture, freshTab = tab.guard.windowFresh(now), deliberate = tab.guard.winDeliberate,
        canGoBack = view?.canGoBack() == true, hasOpener = tab.openerId != null,
        foreground = tab.id == Tabs.activeId, incognito = tab.incognito,
        sameSite = targetHost != null && GSite.same(targetHost, tab.host),
    )

    private fun act(
        tab: Tab, view: WebView?, v: BlockVerdict, url: String?,
        host: String, entry: String, notice: String, quiet: Boolean = false,
    ) {
        // This is stamped even for an Allow verdict, so pageStarted also stays quiet for 1.5 s
        // after an allowed load.
        val now = now(); tab.guard.blockActedAt = now
        if (v.count && !tab.incognito) Blocklist.hit(entry)
        if (v.log) GuardLog.add(BlockType.Site, host, tab.incognito)
        when (v.action) {
            BlockAction.Allow, BlockAction.Empty -> Unit
            BlockAction.Cancel -> if (!quiet) Guard.say(tab, notice,
                reopenOnce(tab, url, entry)) { openManage() }
            BlockAction.GoBack -> {
                // Stop the in-flight load before going back.
                view?.stopLoading()
                // The history step is recorded only when a back step really happens.
                if (view?.canGoBack() == true) { tab.guard.historyNavAt = now; view.goBack() }
                if (!quiet) Guard.say(tab, "$host is blocked, went back",
                    reopenOnce(tab, url, entry)) { openManage() }
            }
            BlockAction.NewTabPage -> {
                view?.stopLoading()
                Tabs.load(tab, "about:blank")
                if (!quiet) Guard.say(tab, "$host is blocked",
                    reopenOnce(tab, url, entry)) { openManage() }
            }
            BlockAction.CloseTab -> closeTab(tab, url, host, entry, quiet)
            // Only callers with a URL can raise an ask. The external and pop-up paths pass null,
            // so an Ask verdict does nothing there.
            BlockAction.Ask -> if (url != null) ask = Ask(tab, url, host, entry)
        }
    }

    /** Closes [tab] on the main thread and offers to reopen [url] in a new tab. */
    private fun closeTab(tab: Tab, url: String?, host: String, entry: String, quiet: Boolean) {
        val incognito = tab.incognito
        // The tab may close before this runs, so it is checked again on the main thread. incognito
        // was read beforehand so the reopened tab matches.
        BrowserEnv.main.post {
            if (!Tabs.tabs.contains(tab)) return@post
            // A listed page's URL is cleared before the tab is closed.
            if (Url.host(tab.url) != null && Blocklist.match(Url.host(tab.url)) != null) tab.url = ""
            Tabs.close(tab)
            // With no tab left, no notice is shown.
            val cur = Tabs.active ?: return@post
            if (!quiet) Guard.say(cur, "Closed a tab from $host",
                url?.let { u ->
                    {
                        val t = Tabs.newTab(null, incognito, true)
                        t.guard.blockOnce(now(), entry)
                        Tabs.load(t, u)
                    }
                }) { openManage() }
        }
    }
}
