package `fun`.harshit.keelbrowser.sync

import android.content.Context
import android.content.SharedPreferences
import `fun`.harshit.keelbrowser.BrowserEnv
import `fun`.harshit.keelbrowser.data.Bookmark
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.data.DownloadRec
import `fun`.harshit.keelbrowser.data.HistoryItem
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.data.SiteSettings
import `fun`.harshit.keelbrowser.data.Url
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.TabGroup
import `fun`.harshit.keelbrowser.tabs.Tabs
import java.util.concurrent.Executors

/**
 * What the rest of the browser tells sync. Each change becomes a [BrowserEvents] event, is built
 * with [SyncCore.build] on the sync thread and queued in [SyncRuntime]. Nothing is queued while
 * "Send data to my server" is off, and nothing from incognito tabs.
 *
 * Also keeps the dwell time of each page ([PageTimer] → [BrowserEvents.visited]) and captures the
 * readable text of a page the user stays on ([PageText]). Main thread, but for the sync thread.
 */
object BrowserSync {
    private val exec = Executors.newSingleThreadExecutor { Thread(it, "keel-sync").apply { isDaemon = true } }
    private val main get() = BrowserEnv.main
    private val timer = PageTimer()
    private var foreground = false
    /** Last open-tab version queued per tab, so an unchanged tab is not sent again. */
    private val lastState = HashMap<Int, String>()
    /** Start time of the visit whose text was captured, per tab. */
    private val captured = HashMap<Int, Long>()
    private var textRun: Runnable? = null
    private lateinit var textPrefs: SharedPreferences

    private val memory = object : PageText.Memory {
        override fun get(key: String): String? = textPrefs.getString(key, null)
        override fun put(key: String, v: String) { textPrefs.edit().putString(key, v).apply() }
    }

    fun start(ctx: Context) {
        textPrefs = ctx.getSharedPreferences("keel_page_text", Context.MODE_PRIVATE)
        if (SyncRuntime.enabled) SyncRuntime.kick(15, "start")
    }

    /** Makes the events on the sync thread and queues them. */
    private fun post(tombstone: Boolean = false, make: () -> List<Ev>) {
        if (!SyncRuntime.enabled) return
        exec.execute {
            runCatching {
                for (ev in make()) SyncRuntime.enqueue(SyncCore.build(SyncRuntime.device, ev, tombstone = tombstone))
            }
        }
    }

    private fun send(ev: Ev, tombstone: Boolean = false) = post(tombstone) { listOf(ev) }

    private fun now() = System.currentTimeMillis()

    // ---- tabs, groups, searches ----------------------------------------------------

    fun onTabOpened(t: Tab) {
        if (t.incognito) return
        val id = t.id; val group = t.group
        post { listOf(BrowserEvents.tabOpened(id, group, now())) }
    }

    /** Called before the tab's teardown: ends its visit and removes its open-tab row. */
    fun onTabClosed(t: Tab) {
        if (t.incognito) return
        val now = now()
        endVisit(t.id, now)
        captured.remove(t.id)
        lastState.remove(t.id)
        send(BrowserEvents.tabClosed(t.id, t.url, t.title, now))
        send(BrowserEvents.tabGone(t.id, SyncRuntime.device, now), tombstone = true)
    }

    fun onSearch(t: Tab, query: String, engine: String) {
        if (t.incognito) return
        send(BrowserEvents.search(query, engine, now()))
    }

    private fun groupInfo(g: TabGroup) = BrowserEvents.GroupInfo(g.id, g.name, g.color, g.collapsed)

    fun onGroup(g: TabGroup) = send(BrowserEvents.group(groupInfo(g), now()))

    fun onGroupRemoved(g: TabGroup) = send(BrowserEvents.groupRemoved(g.id, now()), tombstone = true)

    private val tabsChangedAction = Runnable { runCatching { refreshTabs() } }

    /** Any change to the tabs: looked at once things settle (1 s). */
    fun tabsChanged() {
        if (!SyncRuntime.enabled) return
        main.removeCallbacks(tabsChangedAction)
        main.postDelayed(tabsChangedAction, 1_000L)
    }

    private fun tabInfo(t: Tab) = BrowserEvents.TabInfo(
        t.id, t.url, t.title, t.group, t.pinned, t.desktop, t.id == Tabs.activeId)

    /**
     * Ends the visit of every tab whose page changed and starts one for its new web page, then
     * queues the open-tab rows that changed and tombstones for tabs that are gone.
     */
    private fun refreshTabs() {
        val now = now()
        val live = Tabs.tabs.filter { !it.incognito }
        for (t in live) {
            timer.current(t.id)?.let { if (it.url != t.url) endVisit(t.id, now) }
            if (timer.current(t.id) == null && Url.scheme(t.url) in listOf("http", "https")) {
                val v = timer.start(t.id, t.url, t.title, now)
                send(BrowserEvents.visited(t.id, v.url, v.title, v.startTs, 0L, 0, 0, v.visits, false))
            }
            timer.current(t.id)?.let { v ->
                if (t.title.isNotBlank()) v.title = t.title
                v.blocked = t.blocked; v.popups = t.popupsBlocked
            }
            val ev = BrowserEvents.tabState(tabInfo(t), SyncRuntime.device, now)
            if (lastState[t.id] != ev.version) { lastState[t.id] = ev.version; send(ev) }
        }
        val ids = live.mapTo(HashSet()) { it.id }
        for (v in timer.all()) if (v.tabId !in ids) endVisit(v.tabId, now)
        for (id in lastState.keys.filter { it !in ids }) {
            lastState.remove(id)
            send(BrowserEvents.tabGone(id, SyncRuntime.device, now), tombstone = true)
        }
        scheduleText()
    }

    // ---- visits and page text ----------------------------------------------------------

    /** The app came to the front or left it, or another tab became active. */
    fun focus(foreground: Boolean) {
        this.foreground = foreground
        val now = now()
        timer.focus(foreground, Tabs.activeId, now)
        if (foreground) { tabsChanged(); return }
        textRun?.let { main.removeCallbacks(it) }
        textRun = null
        // The process may be killed in the background: the time so far is sent now, and the
        // visit's final end replaces it later.
        for (v in timer.all()) {
            send(BrowserEvents.visited(v.tabId, v.url, v.title, v.startTs, timer.spent(v, now), v.blocked, v.popups, v.visits, true))
        }
        if (SyncRuntime.enabled) SyncRuntime.kick(0, "background")
    }

    /** Ends [tabId]'s visit and queues it with its history row. */
    private fun endVisit(tabId: Int, now: Long) {
        val v = timer.end(tabId, now) ?: return
        send(BrowserEvents.visited(v.tabId, v.url, v.title, v.startTs, v.activeMs, v.blocked, v.popups, v.visits, true))
        BrowserData.history.firstOrNull { it.url == v.url }?.let { send(BrowserEvents.history(it)) }
    }

    /** Plans the text capture of the active tab's page once its dwell reaches Prefs.pageTextSecs. */
    private fun scheduleText() {
        textRun?.let { main.removeCallbacks(it) }
        textRun = null
        if (!foreground || !Prefs.pageText || !SyncRuntime.enabled) return
        val t = Tabs.active?.takeIf { !it.incognito } ?: return
        val v = timer.current(t.id) ?: return
        if (captured[t.id] == v.startTs) return
        val wait = Prefs.pageTextSecs * 1000L - timer.spent(v, now())
        val r = Runnable { scheduleTextAction(t, v.url, v.startTs) }
        textRun = r
        main.postDelayed(r, wait.coerceAtLeast(0L))
    }

    private fun scheduleTextAction(tab: Tab, url: String, startTs: Long) {
        textRun = null
        val v = timer.current(tab.id)?.takeIf { it.url == url && it.startTs == startTs } ?: return
        val dwell = timer.spent(v, now())
        if (dwell < Prefs.pageTextSecs * 1000L) { scheduleText(); return }
        val wanted = PageText.wanted(
            Prefs.pageText, SyncRuntime.enabled, tab.incognito, BrowserEvents.hostOf(url),
            PageText.parseList(Prefs.pageTextExclude.orEmpty()),
            foreground && Tabs.activeId == tab.id, tab.loading,
        )
        if (!wanted) return
        val wv = tab.webView ?: return
        captured[tab.id] = startTs
        wv.evaluateJavascript(PageText.EXTRACT_JS) { result ->
            exec.execute { runCatching { capture(result, url, dwell) } }
        }
    }

    /** Sync thread: scrubs, dedupes and queues the extracted page. */
    private fun capture(result: String?, url: String, dwell: Long) {
        val raw = PageText.parse(result) ?: return
        // The page moved on before the extractor ran.
        if (raw.url.isNotEmpty() && raw.url != url) return
        val c = PageText.prepare(raw) ?: return
        val now = now()
        if (PageText.isDuplicate(memory, url, c.sha, now)) return
        if (!SyncRuntime.enabled) return
        SyncRuntime.enqueue(SyncCore.build(SyncRuntime.device, PageText.event(url, raw, c, dwell, now)))
    }

    // ---- bookmarks, history, downloads, sites ----------------------------------------------

    fun onBookmark(b: Bookmark, added: Boolean) =
        if (added) send(BrowserEvents.bookmark(b))
        else send(BrowserEvents.bookmarkRemoved(b.url, now()), tombstone = true)

    fun onHistoryImported(h: HistoryItem) = send(BrowserEvents.history(h))

    fun onHistoryRemoved(items: List<HistoryItem>) {
        val now = now()
        post(tombstone = true) { items.map { BrowserEvents.historyRemoved(it.url, now) } }
    }

    fun onDownload(d: DownloadRec) = send(BrowserEvents.download(d))

    fun onDownloadRemoved(d: DownloadRec) = send(BrowserEvents.downloadRemoved(d.id, now()), tombstone = true)

    /** [s] null: the site is back to its defaults. */
    fun onSite(site: String, s: SiteSettings?) =
        if (s == null) send(BrowserEvents.siteRemoved(site, now()), tombstone = true)
        else send(BrowserEvents.site(site, s, now()))

    // ---- backfill -------------------------------------------------------------------

    /** The stages of [SyncCore.Backfill]: history, open tabs, bookmarks, downloads, sites, groups. */
    fun sources(): List<SyncCore.Source> = listOf(
        listSource("history", { BrowserData.history.toList().sortedBy { it.ts } }) { BrowserEvents.history(it) },
        listSource("open_tabs", { Tabs.tabs.filter { !it.incognito } }) {
            BrowserEvents.tabState(tabInfo(it), SyncRuntime.device, now())
        },
        listSource("bookmarks", { BrowserData.bookmarks.toList().sortedBy { it.ts } }) { BrowserEvents.bookmark(it) },
        listSource("downloads", { BrowserData.downloads.toList().sortedBy { it.ts } }) { BrowserEvents.download(it) },
        listSource("sites", { BrowserData.sites.toList().sortedBy { it.first } }) {
            BrowserEvents.site(it.first, it.second, now())
        },
        listSource("groups", { Tabs.groups.filter { g -> Tabs.tabs.any { !it.incognito && it.group == g.id } } }) {
            BrowserEvents.group(groupInfo(it), now())
        },
    )

    /** A stage over a list read afresh for each page; the cursor is the count of rows sent. */
    private fun <T> listSource(name: String, rows: () -> List<T>, event: (T) -> Ev): SyncCore.Source =
        object : SyncCore.Source {
            override val name = name
            override fun page(after: Long, limit: Int, maxBytes: Int): SyncCore.Page {
                val fetched = rows().drop(after.toInt()).take(limit)
                var cursor = after
                return SyncCore.pageOf(fetched, after, limit, maxBytes, limit, { ++cursor }) {
                    listOf(SyncCore.build(SyncRuntime.device, event(it)))
                }
            }
        }
}
