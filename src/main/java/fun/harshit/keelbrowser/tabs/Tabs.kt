package `fun`.harshit.keelbrowser.tabs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewDatabase
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import `fun`.harshit.keelbrowser.BrowserEnv
import `fun`.harshit.keelbrowser.MainActivity
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.data.ClearSpec
import `fun`.harshit.keelbrowser.data.Engines
import `fun`.harshit.keelbrowser.data.LinkClean
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.data.Shortcuts
import `fun`.harshit.keelbrowser.data.TabLogic
import `fun`.harshit.keelbrowser.data.Target
import `fun`.harshit.keelbrowser.data.Url
import `fun`.harshit.keelbrowser.guard.BlockEngine
import `fun`.harshit.keelbrowser.guard.Guard
import `fun`.harshit.keelbrowser.media.MediaBridge
import `fun`.harshit.keelbrowser.plugins.Plugins
import `fun`.harshit.keelbrowser.sync.BrowserSync
import `fun`.harshit.keelbrowser.theme.PageTheme
import `fun`.harshit.keelbrowser.theme.ThemeBridge
import `fun`.harshit.keelbrowser.web.Offline
import `fun`.harshit.keelbrowser.web.ReadingList
import `fun`.harshit.keelbrowser.web.WebFactory
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/**
 * Global tab store (singleton).
 *
 * Live [WebView]s are managed as a small pool: tabs beyond a live-tab budget are saved to a
 * Bundle and their views torn down, then lazily rebuilt. A generation marker ([Tab.gen]) tells
 * the composable to re-create a lazy WebView.
 */
object Tabs {

    /**
     * Holds regular and private tabs in one list, in strip order; pin() keeps pinned tabs at the
     * front. The visible set is picked by filtering on the incognito flag.
     */
    val tabs = mutableStateListOf<Tab>()

    /** Tab groups. Grouping is a live model: tabs carry [Tab.group]; groups live here. */
    val groups = mutableStateListOf<TabGroup>()
    /**
     * Group ids come from this counter and are never reused within a session; restore() reloads it
     * so new ids don't collide with saved ones.
     */
    private var nextGroup = 1

    /** Fullscreen view of HTML5 video, if a page has requested one. */
    var customView by mutableStateOf<View?>(null)
    var customViewCallback: WebChromeClient.CustomViewCallback? = null
    var activeId by mutableIntStateOf(-1)

    /** False = the normal tab strip/pager is showing; true = the private (incognito) tab set. */
    var showIncognito by mutableStateOf(false)
    /**
     * Same as nextGroup: restored from saved state so fresh tab ids stay above every persisted id.
     */
    private var nextId = 1

    /** Recently closed regular tabs (newest last), capped at 20. */
    val recentlyClosed = mutableStateListOf<SavedTab>()

    var authPrompt by mutableStateOf<AuthPrompt?>(null)
    var blockedRedirect by mutableStateOf<Pair<String, String>?>(null)
    var permPrompt by mutableStateOf<PermPrompt?>(null)
    var jsPrompt by mutableStateOf<JsPrompt?>(null)
    var linkMenu by mutableStateOf<LinkInfo?>(null)
    var inPip by mutableStateOf(false)
    @set:JvmName("putNotice")
    var notice by mutableStateOf<String?>(null)
    fun setNotice(s: String?) { notice = s }

    /** How many tabs may keep a live WebView at once. */
    var keepLive = 6

    /**
     * Stored JSON keys that SavedState doesn't declare are skipped rather than failing the whole
     * decode.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private val ser: KSerializer<SavedState> = SavedState.serializer()

    /** Debounced persistence, posted by [save]. */
    private val saveRun = Runnable { saveNow() }

    /** Whether anything can be reopened. */
    val hasClosed get() = recentlyClosed.isNotEmpty()

    val visible: List<Tab> get() = tabs.filter { it.incognito == showIncognito }

    val incognitoCount: Int get() = tabs.count { it.incognito }

    val webViewCount: Int get() = tabs.count { it.webView != null }

    /** Re-open the most recently closed tab, if any. */
    fun reopenClosed(): Boolean {
        val t = recentlyClosed.lastOrNull() ?: return false
        return reopenClosed(t)
    }

    /** Re-open a specific closed tab as a fresh, selected tab; its group is kept if it still exists. */
    fun reopenClosed(s: SavedTab): Boolean {
        // remove() is false when the entry is already gone, so a stale or repeated reopen does
        // nothing.
        if (!recentlyClosed.remove(s)) return false
        // A group that was pruned or deleted meanwhile is dropped and the tab reopens ungrouped.
        val group = s.group?.takeIf { id -> groups.any { it.id == id } }
        val t = newTab(group = group)
        t.desktop = s.desktop
        go(t, s.url)
        // Pinning runs after navigation and clears the group, because pin and group are exclusive.
        if (s.pinned) pin(t)
        return true
    }

    /** Snapshot-observable token bumped in [applyTheme] so theme-dependent drawing repaints. */
    var themeRev by mutableIntStateOf(0)

    fun webViewFor(t: Tab, ctx: Context): WebView = t.webView ?: WebFactory.create(ctx, t)

    /**
     * Apply the site's remembered desktop/mobile request on navigation. Only flips the UA when it
     * actually changes.
     */
    private fun applyDesktop(t: Tab, host: String?) {
        val want = BrowserData.site(host).desktop
        // Skips re-applying the user agent when the mode is already right.
        if (want == t.desktop) return
        t.desktop = want
        t.webView?.let { WebFactory.applyUserAgent(it, want) }
    }

    /**
     * Wipe what the user asked to clear. Each kind of data is only touched when its toggle is on.
     */
    fun clearData(spec: ClearSpec, now: Long = System.currentTimeMillis()) {
        if (spec.history) BrowserData.clearHistorySince(spec.cutoff(now))
        if (spec.cookies) {
            CookieManager.getInstance().removeAllCookies(null)
            // flush() pushes the cookie removal to persistent storage.
            CookieManager.getInstance().flush()
        }
        if (spec.siteData) {
            WebStorage.getInstance().deleteAllData()
            // Saved HTTP credentials live in the WebView database, apart from cookies and storage.
            runCatching { WebViewDatabase.getInstance(BrowserEnv.app).clearHttpAuthUsernamePassword() }
        }
        if (spec.cache) {
            // The WebView cache is shared, so any one live view clears it; thumbnails go too.
            tabs.firstNotNullOfOrNull { it.webView }?.clearCache(true)
            Thumbs.clearAll()
        }
        // Walks a copy, so removals made by removeDownload don't change the list being iterated.
        if (spec.downloads) BrowserData.downloads.toList().forEach {
            BrowserData.removeDownload(it)
        }
    }

    /** Drop a tab's web resources: tell the media bridge the tab is gone, destroy its WebView
     *  and release the handlers installed onto it. Every tab teardown path goes through here. */
    private fun destroyWebView(t: Tab) {
        MediaBridge.tabGone(t)
        t.webView?.let { WebFactory.destroy(it) }
        t.webView = null
        t.scriptHandler = null
        t.pluginHandlers.clear()
        t.mediaHandlers.clear()
        t.cosmeticHandler = null
        t.passkeyHandler = null
    }

    // ---- tab groups ----

    fun groupOf(t: Tab): TabGroup? = t.group?.let { id -> groups.firstOrNull { it.id == id } }

    fun tabsIn(g: TabGroup): List<Tab> = tabs.filter { it.group == g.id }

    fun newGroup(name: String, tab: Tab?, color: Int? = null): TabGroup {
        // A blank name becomes "Group N" from the current count, e.g. two existing groups give
        // "Group 3".
        val g = TabGroup(nextGroup++, name.trim().ifBlank { "Group " + (groups.size + 1) },
            color ?: GroupColors.nextFree(groups.map { it.color }))
        groups.add(g)
        tab?.let { it.group = g.id }
        BrowserSync.onGroup(g)
        save()
        return g
    }

    /** Put the given unpinned tabs into a new group; null when none of them can be grouped. */
    fun groupTabs(ids: Collection<Int>, name: String, color: Int? = null): TabGroup? {
        // Unknown ids and pinned tabs are dropped silently.
        val members = ids.mapNotNull { byId(it) }.filterNot { it.pinned }
        if (members.isEmpty()) return null
        val g = newGroup(name, null, color)
        members.forEach { it.group = g.id }
        // Moving members out can leave their old groups empty.
        pruneGroups()
        save()
        return g
    }

    fun editGroup(g: TabGroup, name: String, color: Int) {
        if (name.isNotBlank()) g.name = name.trim()
        g.color = color
        BrowserSync.onGroup(g)
        save()
    }

    fun toggleCollapsed(g: TabGroup) { g.collapsed = !g.collapsed; BrowserSync.onGroup(g); save() }

    /** Move the given tabs into [groupId] (null = ungroup). Pinned tabs are skipped — pin is
     *  exclusive of grouping. Groups left empty are dropped. */
    fun moveTabs(ids: Collection<Int>, groupId: Int?) {
        ids.mapNotNull { byId(it) }.filterNot { it.pinned }.forEach { it.group = groupId }
        pruneGroups()
        save()
    }

    /** Assign a tab's group (null = ungroup). Pinning is exclusive of grouping, so joining a
     *  group unpins the tab first. */
    fun setGroup(t: Tab, groupId: Int?) {
        if (groupId != null) t.pinned = false
        t.group = groupId
        pruneGroups()
        save()
    }

    fun closeGroup(g: TabGroup) {
        // close() prunes empty groups itself, so the group may already be gone before remove().
        tabs.filter { it.group == g.id }.toList().forEach { close(it) }
        groups.remove(g)
        save()
    }

    fun deleteGroup(g: TabGroup) {
        // Tabs stay open and only lose their group.
        tabs.filter { it.group == g.id }.forEach { it.group = null }
        groups.remove(g)
        BrowserSync.onGroupRemoved(g)
        save()
    }

    /**
     * Group by site: every unpinned tab of the same privacy bucket on [t]'s site joins one group
     * ([t]'s group reused, else a fresh one). Needs at least two such tabs.
     */
    fun groupBySite(t: Tab): TabGroup? {
        val site = Url.site(t.host) ?: return null
        val pool = tabs.filter { it.incognito == t.incognito && !it.pinned && Url.site(it.host) == site }
        // A site with a single matching tab isn't grouped.
        if (pool.size < 2) return null
        // Tabs in the pool that sit in other groups are moved into this one.
        val g = groupOf(t) ?: newGroup(site, null)
        pool.forEach { it.group = g.id }
        pruneGroups()
        save()
        return g
    }

    // ---- tab strip order & duplicates ----

    fun byId(id: Int): Tab? = tabs.firstOrNull { it.id == id }

    /** The order a strip should paint [incognito] tabs in, as computed by [TabFlow]. */
    fun displayOrder(incognito: Boolean): List<Int> {
        val flows = tabs.filter { it.incognito == incognito }.map { it.flow() }
        return TabFlow.displayOrder(flows, groups.map { it.id })
    }

    /** How many [incognito] tabs are duplicates of another. */
    fun duplicateCount(incognito: Boolean): Int {
        val flows = tabs.filter { it.incognito == incognito }.map { TabLogic.TabKey(it.id, it.url, it.pinned) }
        return TabLogic.duplicateIds(flows, activeId).size
    }

    /** Close the duplicate tabs [TabLogic] picks; returns how many were picked. */
    fun closeDuplicates(incognito: Boolean): Int {
        val flows = tabs.filter { it.incognito == incognito }.map { TabLogic.TabKey(it.id, it.url, it.pinned) }
        val dups = TabLogic.duplicateIds(flows, activeId)
        // A null byId means the tab has already closed and is skipped.
        for (id in dups) byId(id)?.let { close(it) }
        return dups.size
    }

    /** Open a copy of [t] next to it, in the same group and with the same desktop mode. */
    fun duplicate(t: Tab): Tab {
        // Positional: no input, same privacy, selected, same group, no opener.
        val copy = newTab(null, t.incognito, true, t.group, null)
        copy.desktop = t.desktop
        // A blank source tab gives a blank copy with nothing loaded.
        if (!t.isBlank) go(copy, t.url)
        return copy
    }

    /** Fling to the next/previous tab in the current visible order. False when no move. */
    fun flip(dir: Int): Boolean {
        val active = this.active ?: return false
        val order = displayOrder(active.incognito)
        val targetId = TabFlow.neighbor(order, active.id, dir) ?: return false
        val target = byId(targetId) ?: return false
        select(target)
        return true
    }

    /**
     * Open a link handed in from outside the app, per the external-links setting.
     * Returns the tab that now holds [input].
     */
    fun openExternal(input: String): Tab {
        val cur = active
        val resolved = resolve(input)
        // A blocked link never loads; the caller gets the current tab or, with none, a fresh blank
        // one.
        if (BlockEngine.externalOpen(resolved, false)) return cur ?: newTab()
        val plan = TabFlow.externalPlan(TabFlow.External.of(Prefs.externalLinks), cur?.flow(), cur?.isBlank == true)
        if (plan.reuseCurrent && cur != null) {
            go(cur, input)
            return cur
        }
        // A planned group that no longer exists is ignored.
        val group = plan.group?.let { g -> if (groups.any { it.id == g }) g else null }
        val opener = plan.opener?.toInt()?.let { byId(it) }
        val t = newTab(select = plan.select, group = group, opener = opener)
        go(t, input)
        return t
    }

    /** Close others in the same privacy bucket; pinned tabs survive. */
    fun closeOthers(keep: Tab) {
        tabs.filter { it !== keep && it.incognito == keep.incognito && !it.pinned }.toList().forEach {
            Thumbs.forget(it)
            destroyWebView(it)
            tabs.remove(it)
        }
        pruneGroups()
        select(keep)
        save()
    }

    /** Wake the pages of a group's tabs (up to 12). */
    fun openAll(g: TabGroup, ctx: Context) {
        val members = tabsIn(g).take(12)
        // Widen the live budget so the woken tabs aren't trimmed straight away.
        keepLive = maxOf(6, members.size + 1)
        for (t in members) if (t.webView == null && !t.isBlank) {
            // Each creation is guarded so one failing view doesn't stop the rest.
            runCatching { webViewFor(t, ctx) }
        }
        notice = "Opened ${members.size} tabs of ${g.name}"
    }

    val active: Tab? get() = tabs.firstOrNull { it.id == activeId }

    fun newTab(input: String? = null, incognito: Boolean = false, select: Boolean = true, group: Int? = null, opener: Tab? = null): Tab {
        val t = Tab(nextId++, incognito)
        t.group = group
        t.openerId = opener?.id
        // Strip position comes from the planner, relative to the opener.
        val at = TabFlow.insertIndex(tabs.map { it.flow() }, opener?.id)
        // Clamped so a planner index outside 0..size can't throw.
        tabs.add(at.coerceIn(0, tabs.size), t)
        if (select) select(t)
        if (!input.isNullOrBlank()) go(t, input)
        BrowserSync.onTabOpened(t)
        save()
        return t
    }

    /**
     * Open [input] in a new tab, or in the current one when [newTab] is false and the current
     * tab is in the requested privacy bucket. Returns the tab that now holds it.
     */
    fun open(input: String, newTab: Boolean = true, incognito: Boolean = false): Tab {
        val cur = active
        // The guard looks at the resolved URL (search expanded), not the raw input.
        if (input.isNotBlank() && BlockEngine.externalOpen(resolve(input), incognito))
            return cur ?: newTab(incognito = incognito)
        // A fresh tab is needed when asked for, when nothing is active, or when the active tab is
        // in the other privacy bucket.
        val fresh = newTab || cur == null || cur.incognito != incognito
        // cur is non-null here because a null cur already made fresh true.
        val t = if (fresh) newTab(incognito = incognito) else cur!!
        go(t, input)
        if (t.id != activeId) select(t)
        return t
    }

    /**
     * Open a URL a page asked for (link / window.open / selection) in a new tab with [opener]
     * as its opener. [how] decides which group, if any, the new tab joins.
     */
    fun openFromPage(url: String?, opener: Tab, select: Boolean = true, how: OpenGroup = OpenGroup.Auto): Tab {
        val group = when (how) {
            OpenGroup.None -> null
            // The opener joins the new group only if it was ungrouped and unpinned; the blank name
            // becomes "Group N".
            OpenGroup.New -> newGroup("", null).also { g -> if (opener.group == null && !opener.pinned) opener.group = g.id }.id
            OpenGroup.Same -> groupOfOpener(opener)
            OpenGroup.Auto -> if (Prefs.autoGroup) groupOfOpener(opener) else null
        }
        return newTab(url, opener.incognito, select = select, group = group, opener = opener)
    }

    /**
     * The group a link opened from [opener] joins: none for a pinned opener, else the opener's
     * group, created (named after its site) when it has none.
     */
    private fun groupOfOpener(opener: Tab): Int? =
        if (opener.pinned) null else opener.group ?: newGroup(Url.site(opener.host) ?: "", opener).id

    /** Drop groups that no longer hold any tab. */
    private fun pruneGroups() { groups.removeAll { g -> tabs.none { it.group == g.id } } }

    /** Pin a regular tab: it leaves its group and moves to the end of the pinned span. */
    fun pin(t: Tab) {
        // Private tabs are never pinned; pinning twice does nothing.
        if (t.incognito || t.pinned) return
        t.group = null
        t.pinned = false
        val idx = tabs.indexOf(t)
        if (idx < 0) return
        tabs.removeAt(idx)
        // t is removed first, so its own slot doesn't count toward the pinned span.
        val at = TabLogic.firstUnpinned(tabs.map { it.pinned }).coerceAtMost(tabs.size)
        t.pinned = true
        tabs.add(at, t)
        pruneGroups()
        save()
    }

    fun unpin(t: Tab) {
        if (t.pinned) {
            t.pinned = false
            save()
        }
    }

    /**
     * Keep at most [max] live WebViews: the least recently active background tabs (except
     * media keep-alives) have their state saved to a Bundle and their views destroyed.
     */
    private fun trim(max: Int = keepLive) {
        // The active tab and media keep-alives are never trimmed; the oldest lastActive goes
        // first.
        val live = tabs.filter { it.webView != null && it.id != activeId && !MediaBridge.keepsAlive(it) }
            .sortedBy { it.lastActive }
        // Counts every live view, protected ones included. Example: 8 live with max 6 trims the
        // two oldest background tabs; if protected views alone exceed max, fewer are trimmed.
        var over = tabs.count { it.webView != null } - max
        for (t in live) {
            if (over <= 0) break
            val b = Bundle()
            // State is saved before destroyWebView so the tab can be rebuilt from t.saved later.
            t.webView?.saveState(b)
            t.saved = b
            destroyWebView(t)
            over--
        }
    }

    /** Save and destroy every live WebView, and drop any fullscreen view. */
    fun releaseViews() {
        tabs.forEach { t ->
            val wv = t.webView ?: return@forEach
            val b = Bundle()
            wv.saveState(b)
            t.saved = b
            destroyWebView(t)
        }
        // The fullscreen view can't outlive the WebViews that owned it.
        customView = null
        customViewCallback = null
    }

    /** Re-install the plugin set on every live tab. */
    fun applyPlugins() = tabs.forEach { t -> t.webView?.let { WebFactory.installPlugins(it, t) } }

    fun applyScripts() {
        tabs.forEach { t ->
            t.webView?.let {
                WebFactory.installScripts(it, t)
                Guard.registerScript(it, t)
            }
        }
        MediaBridge.settingsChanged()
    }

    /**
     * Re-apply the theme at runtime: re-register the theme script for the next navigation,
     * live-update the current page, and bump [themeRev].
     */
    fun applyTheme() {
        val cfg = ThemeBridge.config()
        tabs.forEach { t ->
            t.webView?.let {
                WebFactory.installThemeScript(it, t, cfg)
                it.evaluateJavascript(PageTheme.updateJs(cfg), null)
            }
        }
        themeRev++
    }

    /**
     * Bring the app's task to the foreground.
     */
    fun bringToFront(ctx: Context) {
        runCatching {
            // NEW_TASK lets this start from a non-activity context; SINGLE_TOP reuses an activity
            // already on top instead of stacking another.
            ctx.startActivity(Intent(ctx, MainActivity::class.java).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        }
    }

    fun select(t: Tab) {
        // Reselecting the active tab is a no-op and doesn't bump lastActive.
        if (activeId == t.id) return
        // Keep the outgoing tab's thumbnail fresh for the switcher cards.
        active?.let { Thumbs.capture(it, true) }
        active?.let {
            // Pause the outgoing tab unless it is a media keep-alive.
            if (!MediaBridge.keepsAlive(it)) it.webView?.onPause()
        }
        show(t)
        t.lastActive = System.currentTimeMillis()
        t.webView?.onResume()
        // Runs after activeId changes, so the newly selected tab is excluded from trimming.
        trim()
    }

    /** Puts t in front and tells media and sync, as every switch of the front tab must. */
    private fun show(t: Tab) {
        activeId = t.id
        showIncognito = t.incognito
        MediaBridge.onTabSwitched()
        BrowserSync.focus(true)
    }

    fun setDesktop(t: Tab, on: Boolean) {
        t.desktop = on
        // Stored per site so applyDesktop uses it on later loads of this host.
        BrowserData.updateSite(t.host) { it.copy(desktop = on) }
        t.webView?.let {
            WebFactory.applyUserAgent(it, on)
            // Reload makes the page come back with the new user agent.
            it.reload()
        }
    }

    fun go(t: Tab, input: String) {
        // A shortcut keyword ("g red leaves") threads the rest into the site's own search.
        Shortcuts.resolve(input, Prefs.shortcuts)?.let { return load(t, it) }
        when (val target = Url.classify(input)) {
            is Target.Search -> load(t, if (target.query.isBlank()) "about:blank" else {
                BrowserSync.onSearch(t, target.query, Prefs.engine)
                Url.searchUrl(Engines.byId(Prefs.engine).search, target.query)
            })
            is Target.Go -> load(t, target.url)
        }
    }

    /** The URL [input] would load: a shortcut, a typed URL or a search. */
    fun resolve(input: String): String =
        Shortcuts.resolve(input, Prefs.shortcuts) ?: when (val target = Url.classify(input)) {
            is Target.Go -> target.url
            is Target.Search ->
                if (target.query.isBlank()) "about:blank"
                else Url.searchUrl(Engines.byId(Prefs.engine).search, target.query)
        }

    fun load(t: Tab, url: String) {
        // A load refused by BlockEngine leaves the tab untouched.
        if (BlockEngine.typedLoad(t, url)) return
        // Strip click tracking before any https upgrade.
        val host = Url.host(url)
        var navUrl = if (Prefs.stripTracking) LinkClean.strip(url) else url
        // HTTPS-only: upgrade plain http unless the user allowed http for this host.
        if (Prefs.httpsOnly && Url.isHttp(navUrl) && host !in t.httpOk) navUrl = Url.upgradeHttps(navUrl)
        t.problem = null
        t.reader = null
        // Remember the pre-upgrade URL only when this load actually became the https one.
        val upgraded = Url.isHttp(url) && Url.isHttps(navUrl)
        t.upgradedFrom = if (upgraded) url else null
        // about:blank is stored as an empty URL.
        t.url = if (navUrl == "about:blank") "" else navUrl
        t.title = ""
        t.blocked = 0
        applyDesktop(t, host)
        val wv = t.webView
        // This path returns before save(), so a blank load isn't persisted by itself.
        if (navUrl == "about:blank") {
            t.pendingUrl = null
            wv?.loadUrl("about:blank")
            return
        } else if (wv == null) {
            // No WebView yet — it loads the pending URL when created.
            t.pendingUrl = navUrl
        } else {
            WebFactory.loadUrl(wv, navUrl)
        }
        save()
    }

    /** Reload [t]; without a live WebView, queue its URL and ask for a new view. */
    fun reload(t: Tab) {
        // historyNavAt marks a reload like back/forward for the guard.
        t.problem = null; t.guard.historyNavAt = System.currentTimeMillis()
        val wv = t.webView
        if (wv != null) wv.reload()
        else {
            t.pendingUrl = t.url.ifBlank { null }
            // Bumping gen makes the composable rebuild the view, which then loads pendingUrl.
            t.gen++
        }
    }

    fun back(t: Tab) {
        t.guard.historyNavAt = System.currentTimeMillis(); t.problem = null; t.reader = null
        t.webView?.goBack()
    }

    fun forward(t: Tab) { t.guard.historyNavAt = System.currentTimeMillis(); t.problem = null; t.reader = null; t.webView?.goForward() }
    fun stop(t: Tab) { t.webView?.stopLoading(); t.loading = false }

    fun closeAll(incognito: Boolean) {
        // Pinned tabs survive bulk closes.
        val gone = tabs.filter { it.incognito == incognito && !it.pinned }
        gone.forEach {
            Thumbs.forget(it)
            destroyWebView(it)
            tabs.remove(it)
        }
        pruneGroups()
        // Closing the private set always wipes the private session.
        if (incognito) WebFactory.wipeIncognito()
        // No regular tab left: open one and show the regular set.
        if (tabs.isEmpty() || tabs.all { it.incognito }) {
            showIncognito = false
            newTab()
            save()
            return
        }
        // The active tab survived (pinned or in the other bucket), so selection stays.
        if (tabs.any { it.id == activeId }) { save(); return }
        // Through show(), not select(), so no trim happens here; the new front tab is resumed.
        (tabs.lastOrNull { it.incognito == incognito } ?: tabs.first()).let { show(it); it.webView?.onResume() }
        save()
    }

    fun close(t: Tab) {
        val idx = tabs.indexOf(t)
        if (idx < 0) return
        // Remember real page tabs for reopening — never private/blank ones; keep at most 20.
        if (!t.incognito && !t.isBlank) {
            recentlyClosed.add(SavedTab(t.id, t.url, t.title, t.group, t.desktop, t.pinned))
            // Oldest entries drop from the front; the newest stays last.
            while (recentlyClosed.size > 20) recentlyClosed.removeAt(0)
        }
        // Fired before teardown, while the WebView still exists.
        BrowserSync.onTabClosed(t)
        destroyWebView(t)
        TabState.forget(t.id); Thumbs.forget(t)
        // After removal idx points at the tab that followed the closed one.
        tabs.removeAt(idx); pruneGroups()
        if (t.id == activeId) {
            // Prefer the tab that opened this one, else a neighbour in the same privacy bucket.
            val next = t.openerId?.let { byId(it) }
                ?: tabs.getOrNull(idx.coerceAtMost(tabs.size - 1))?.takeIf { it.incognito == t.incognito }
                ?: tabs.lastOrNull { it.incognito == t.incognito } ?: tabs.lastOrNull()
            next?.let { show(it); it.webView?.onResume() }
                ?: run { activeId = -1 }
        }
        // A regular tab must exist unless the private set is showing.
        if (tabs.all { it.incognito } && !showIncognito) newTab()
        // Reached when the private set was showing and its last tab closed.
        if (tabs.isEmpty()) newTab()
        // The last private tab is gone: wipe the private session.
        if (t.incognito && tabs.none { it.incognito }) WebFactory.wipeIncognito()
        save()
    }

    /** Load persisted data and restore the saved tabs (or open a blank one). */
    fun restore() {
        BrowserData.load()
        Plugins.load()
        Offline.load()
        ReadingList.load()
        // Calling again reloads data stores but leaves existing tabs alone.
        if (tabs.isNotEmpty()) return
        // A missing, unreadable or undecodable store falls through to a single blank tab.
        val state = runCatching {
            BrowserEnv.store.read("tabs")?.let { json.decodeFromString(ser, it) }
        }.getOrNull()
        if (state != null && state.tabs.isNotEmpty()) {
            nextId = state.nextId
            nextGroup = state.nextGroup
            for (g in state.groups) groups.add(TabGroup(g.id, g.name, g.color, g.collapsed))
            // Capped at 20, keeping the newest.
            recentlyClosed.addAll(state.closed.takeLast(20))
            for (s in state.tabs) {
                // Saved state holds only regular tabs, so every restored tab is non-private.
                val t = Tab(s.id, false)
                t.url = s.url
                t.title = s.title
                t.group = s.group
                t.desktop = s.desktop
                t.pinned = s.pinned
                // Restored tabs have no WebView; the URL loads when a view is created.
                t.pendingUrl = s.url.ifBlank { null }
                // Blank tabs get no saved bundle.
                t.saved = if (s.url.isNotBlank()) TabState.load(s.id) else null
                tabs.add(t)
            }
            val active = state.active.takeIf { id -> tabs.any { it.id == id } }
            // A saved active id that isn't restored, such as a private tab, falls back to the last
            // tab.
            activeId = active ?: tabs.last().id
        } else {
            newTab()
        }
        Thumbs.prune(tabs.map { it.id }.toSet())
        // Private tabs are never persisted, so their session data is wiped on every restore.
        WebFactory.wipeIncognito()
    }

    /** Schedule a debounced save. */
    fun save() {
        // Removing before posting debounces: a burst of changes writes once, 800 ms after the
        // last.
        BrowserEnv.main.removeCallbacks(saveRun)
        BrowserEnv.main.postDelayed(saveRun, 800L)
        // Sync hears about every change at once; only the disk write is debounced.
        BrowserSync.tabsChanged()
    }

    /** Persist the regular tabs, the groups they use and the recently closed list. */
    fun saveNow() {
        val kept = tabs.filter { !it.incognito }
        val savedTabs = kept.map { SavedTab(it.id, it.url, it.title, it.group, it.desktop, it.pinned) }
        // Groups used only by private tabs, or by none, are not written.
        val savedGroups = groups.filter { g -> kept.any { it.group == g.id } }
            .map { SavedGroup(it.id, it.name, it.color, it.collapsed) }
        // activeId may name a private tab; restore() then falls back to the last tab.
        val state = SavedState(savedTabs, savedGroups, activeId, nextId, nextGroup, recentlyClosed.toList())
        // Each write is guarded separately so one failing doesn't skip the other or throw from the
        // posted runnable.
        runCatching { BrowserEnv.store.write("tabs", json.encodeToString(ser, state)) }
        // Receives a copy of all tabs, private ones included.
        runCatching { TabState.save(tabs.toList(), activeId) }
    }
}
