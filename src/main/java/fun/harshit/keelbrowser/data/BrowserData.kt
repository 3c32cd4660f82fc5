/*
 * Keeps the browser's bookmarks, history, downloads, per-site settings and per-site theme
 * allow/deny lists in Compose state collections, and persists each one as a JSON string under a
 * fixed key in BrowserEnv.store. Each mutator changes a live collection, calls saveLater for the
 * keys it touched, and most also report the change to BrowserSync. saveLater turns repeated
 * requests for one key into a single flush posted 1.5 s later. flush snapshots the collection at
 * once and writes it on one writer thread, while flushAll writes every key on the calling thread.
 * load fills the collections once, and importAsync works out new entries off the main thread
 * before merging them on it.
 */
package `fun`.harshit.keelbrowser.data

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import `fun`.harshit.keelbrowser.BrowserEnv
import `fun`.harshit.keelbrowser.sync.BrowserSync
import `fun`.harshit.keelbrowser.theme.ThemeMode
import java.util.HashSet
import java.util.concurrent.Executors
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * Browser data hub: small in-memory lists snapshotted as JSON into [BrowserEnv.store],
 * written on a single background thread and debounced. History is capped so it never grows without bound.
 */
object BrowserData {
    /**
     * visit trims the oldest entries from the end of history past this size, and the import paths
     * pass it to ImportMerge.mergedHistory.
     */
    private const val HISTORY_CAP = 2000

    /**
     * ignoreUnknownKeys lets stored JSON with extra fields still decode, and encodeDefaults writes
     * default-valued properties too.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    /**
     * There is one serializer per stored shape; the two theme lists share strList.
     */
    private val bmSer = ListSerializer(Bookmark.serializer())
    private val hiSer = ListSerializer(HistoryItem.serializer())
    private val dlSer = ListSerializer(DownloadRec.serializer())
    private val siteSer = MapSerializer(String.serializer(), SiteSettings.serializer())
    private val strList = ListSerializer(String.serializer())

    val bookmarks = mutableStateListOf<Bookmark>()
    val history = mutableStateListOf<HistoryItem>()
    val downloads = mutableStateListOf<DownloadRec>()
    /**
     * updateSite removes entries whose settings are default, so that path only stores non-default
     * settings.
     */
    val sites = mutableStateMapOf<String, SiteSettings>() // keyed by Url.site(host)
    val themeAllow = mutableStateListOf<String>()  // sites where web theming was turned ON
    val themeDeny = mutableStateListOf<String>()  // sites where web theming was turned OFF

    /**
     * This is read from BrowserEnv on every use rather than captured once.
     */
    private val main get() = BrowserEnv.main
    /**
     * These are keys with a delayed flush already posted. flush removes a key before snapshotting,
     * so a change made after the snapshot schedules a new flush.
     */
    private val pending = HashSet<String>()
    /**
     * A single thread runs writes in submission order. The daemon flag keeps it from holding the
     * process open.
     */
    private val writer = java.util.concurrent.Executors.newSingleThreadExecutor { r ->
        Thread(r, "keel-data-writer").apply { isDaemon = true }
    }

    /**
     * These writes are synchronous. A delayed flush that is already posted still runs later and
     * writes the key again.
     */
    fun flushAll() { for (k in listOf("bookmarks", "history", "downloads", "sites", "theme_allow", "theme_deny")) flush(k, sync = true) }

    /**
     * Example: three calls for "history" within 1.5 s; the first adds the key and posts a flush,
     * the other two find it pending and return. One write then captures the state at 1500 ms.
     */
    private fun saveLater(key: String) {
        val added = synchronized(pending) { pending.add(key) }
        if (!added) return
        main.postDelayed({ flush(key) }, 1500)
    }

    private fun flush(key: String, sync: Boolean = false) {
        synchronized(pending) { pending.remove(key) }
        // Snapshot the list now; the JSON is encoded when the write runs.
        val json_ = when (key) {
            "bookmarks" -> { val s = bookmarks.toList(); { json.encodeToString(bmSer, s) } }
            "history" -> { val s = history.toList(); { json.encodeToString(hiSer, s) } }
            "downloads" -> { val s = downloads.toList(); { json.encodeToString(dlSer, s) } }
            "sites" -> { val s = sites.toMap(); { json.encodeToString(siteSer, s) } }
            "theme_allow" -> { val s = themeAllow.toList(); { json.encodeToString(strList, s) } }
            "theme_deny" -> { val s = themeDeny.toList(); { json.encodeToString(strList, s) } }
            else -> return
        }
        // Any exception from encoding or from store.write is caught and discarded, on both paths.
        // An unknown key has already returned above.
        if (sync) runCatching { BrowserEnv.store.write(key, json_()) }
        else writer.execute {
            runCatching { BrowserEnv.store.write(key, json_()) }
        }
    }

    fun load() {
        // The flag is set before reading, so a failed read is not retried on a later call.
        if (loaded) return; loaded = true
        val ds = BrowserEnv.store
        // Each key is decoded in its own runCatching, so bad JSON under one key leaves that
        // collection unchanged while the others still load. Decoded items are appended to what the
        // collection already holds.
        runCatching { ds.read("bookmarks")?.let { bookmarks.addAll(json.decodeFromString(bmSer, it)) } }
        runCatching { ds.read("history")?.let { history.addAll(json.decodeFromString(hiSer, it)) } }
        runCatching { ds.read("downloads")?.let { downloads.addAll(json.decodeFromString(dlSer, it)) } }
        runCatching { ds.read("sites")?.let { sites.putAll(json.decodeFromString(siteSer, it)) } }
        runCatching { ds.read("theme_allow")?.let { themeAllow.addAll(json.decodeFromString(strList, it)) } }
        runCatching { ds.read("theme_deny")?.let { themeDeny.addAll(json.decodeFromString(strList, it)) } }
    }

    // ---- per-site theming overrides ----
    fun allowTheme(site: String, allow: Boolean) { themeDeny.remove(site); themeAllow.remove(site); if (allow) themeAllow.add(site); saveLater("theme_allow"); saveLater("theme_deny") }
    /**
     * Both keys are saved because either list may have changed. Passing false removes the site
     * from both lists, the same as forgetThemeRule.
     */
    fun denyTheme(site: String, deny: Boolean) { themeAllow.remove(site); themeDeny.remove(site); if (deny) themeDeny.add(site); saveLater("theme_allow"); saveLater("theme_deny") }
    fun forgetThemeRule(site: String) { themeAllow.remove(site); themeDeny.remove(site); saveLater("theme_allow"); saveLater("theme_deny") }

    // ---- bookmarks ----
    fun toggleBookmark(url: String, title: String): Boolean {
        // A URL already present is removed; otherwise a new entry goes to the front, with
        // Url.display as the title when the given one is blank.
        val i = bookmarks.indexOfFirst { it.url == url }
        val added = i < 0
        if (added) {
            val t = if (title.isBlank()) Url.display(url) else title
            bookmarks.add(0, Bookmark(url, t, System.currentTimeMillis()))
        } else {
            bookmarks.removeAt(i)
        }
        saveLater("bookmarks")
        // After an add the lookup finds the inserted entry. After a removal it finds nothing, so
        // sync gets a new Bookmark built from the arguments instead of the removed one.
        BrowserSync.onBookmark(bookmarks.firstOrNull { it.url == url } ?: Bookmark(url, title, System.currentTimeMillis()), added)
        return added
    }

    fun addBookmarks(list: List<Bookmark>): Int {
        // ImportMerge decides which entries count as new; they are appended at the end, and the
        // return value is their count.
        val fresh = ImportMerge.newBookmarks(bookmarks.toList(), list)
        if (fresh.isEmpty()) return 0
        bookmarks.addAll(fresh)
        for (b in fresh) BrowserSync.onBookmark(b, true)
        saveLater("bookmarks")
        return fresh.size
    }

    fun removeBookmark(bookmark: Bookmark) {
        bookmarks.remove(bookmark); saveLater("bookmarks"); BrowserSync.onBookmark(bookmark, false)
    }

    fun isBookmarked(url: String) = bookmarks.any { it.url == url }

    // ---- history ----
    fun visit(url: String, title: String) {
        // Only http and https pages are recorded.
        if (Url.scheme(url) !in listOf("http", "https")) return
        val i = history.indexOfFirst { it.url == url }
        // The URL is already the newest entry, so only its title and timestamp change, and only
        // when a non-blank title differs; its visit count stays the same.
        if (i == 0) {
            if (title.isNotBlank() && history[0].title != title)
                history[0] = history[0].copy(title = title, ts = System.currentTimeMillis())
            saveLater("history"); return
        }
        // A URL found at index 5 with 3 visits moves to index 0 with 4 visits; an unseen URL
        // starts at 1.
        val prev = if (i > 0) history.removeAt(i).visits else 0
        val t = if (title.isBlank()) Url.display(url) else title
        history.add(0, HistoryItem(url, t, System.currentTimeMillis(), prev + 1))
        while (history.size > HISTORY_CAP) history.removeAt(history.size - 1)
        saveLater("history")
    }

    fun addHistory(list: List<HistoryItem>): Int {
        val fresh = ImportMerge.newHistory(history.toList(), list)
        if (fresh.isEmpty()) return 0
        // The merged list replaces history wholesale, and its size is bounded by HISTORY_CAP.
        val merged = ImportMerge.mergedHistory(history.toList(), fresh, HISTORY_CAP)
        history.clear(); history.addAll(merged)
        for (h in fresh) BrowserSync.onHistoryImported(h)
        saveLater("history")
        return fresh.size
    }

    fun removeHistory(item: HistoryItem) {
        history.remove(item); saveLater("history"); BrowserSync.onHistoryRemoved(listOf(item))
    }

    fun clearHistory() {
        val removed = history.toList()
        history.clear(); saveLater("history"); BrowserSync.onHistoryRemoved(removed)
    }

    fun clearHistorySince(cutoff: Long) {
        // A cutoff of 0 or less removes everything. Otherwise entries with ts at or after the
        // cutoff are removed, so cutoff = now − 3 600 000 clears the last hour.
        val removed = history.filter { cutoff <= 0 || it.ts >= cutoff }
        if (cutoff <= 0) history.clear()
        else history.removeAll { it.ts >= cutoff }
        saveLater("history"); BrowserSync.onHistoryRemoved(removed)
    }

    /** Hosts with the most history entries, one (the first) entry per host. */
    fun topSites(n: Int = 8): List<HistoryItem> =
        history.groupBy { Url.host(it.url) ?: "" }
            .filterKeys { it.isNotEmpty() }
            .values
            .sortedByDescending { it.size }
            .take(n)
            .map { it.first() }

    // ---- downloads ----
    fun addDownload(rec: DownloadRec) {
        // Newest downloads go first, and past 200 the oldest are dropped from the end.
        downloads.add(0, rec); while (downloads.size > 200) downloads.removeAt(downloads.size - 1)
        saveLater("downloads"); BrowserSync.onDownload(rec)
    }

    fun removeDownload(rec: DownloadRec) {
        downloads.remove(rec); saveLater("downloads"); BrowserSync.onDownloadRemoved(rec)
    }

    // ---- per-site settings ----
    fun site(host: String?): SiteSettings {
        // A host with no site key looks up "". A missing entry yields a fresh SiteSettings that is
        // not stored.
        val k = Url.site(host) ?: ""
        return sites[k] ?: SiteSettings()
    }

    fun updateSite(host: String?, f: (SiteSettings) -> SiteSettings) {
        // A host with no site key changes nothing. A result equal to the defaults deletes the
        // entry and reports null to sync.
        val k = Url.site(host) ?: return
        val next = f(sites[k] ?: SiteSettings())
        if (next.isDefault) sites.remove(k) else sites[k] = next
        saveLater("sites"); BrowserSync.onSite(k, if (next.isDefault) null else next)
    }

    /**
     * With no theme override stored this returns null.
     */
    fun siteTheme(host: String?): ThemeMode? = site(host).theme?.let { ThemeMode.of(it) }

    // ---- import (bookmarks + history) ----

    /** Merges [bm] + [hi] into the live lists: the new entries are worked out on a background thread
     *  and told to [BrowserSync], then added on the main thread with a save scheduled. Always merges,
     *  never wipes existing data. */
    fun importAsync(bm: List<Bookmark>, hi: List<HistoryItem>,
                    onProgress: (String) -> Unit, onDone: (nb: Int, nh: Int) -> Unit) {
        // These copies are taken on the calling thread, so the background thread works on fixed
        // copies rather than the live lists.
        val haveBm = bookmarks.toList()
        val haveHi = history.toList()
        Thread({
            main.post { onProgress("Reading ${bm.size + hi.size} entries...") }
            val newBm = ImportMerge.newBookmarks(haveBm, bm)
            val newHi = ImportMerge.newHistory(haveHi, hi)
            main.post { onProgress("Adding ${newBm.size} bookmarks and ${newHi.size} history entries...") }
            // This keeps at most HISTORY_CAP imported entries, newest by ts first.
            val newest = newHi.sortedByDescending { it.ts }.take(HISTORY_CAP)
            // Sync is told about every computed entry here, including any the main-thread re-check
            // below later skips.
            for (b in newBm) BrowserSync.onBookmark(b, true)
            for (h in newHi) BrowserSync.onHistoryImported(h)
            main.post {
                // The lists may have changed meanwhile, so drop entries whose URL is now present.
                val bmUrls = bookmarks.mapTo(HashSet()) { it.url }
                val addBm = newBm.filter { it.url !in bmUrls }
                if (addBm.isNotEmpty()) {
                    bookmarks.addAll(addBm); saveLater("bookmarks")
                }
                if (newest.isNotEmpty()) {
                    val current = history.toList()
                    val hiUrls = current.mapTo(HashSet()) { it.url }
                    // URLs added since the snapshot are dropped before merging, so an import does
                    // not duplicate a live entry.
                    val merged = ImportMerge.mergedHistory(current, newest.filter { it.url !in hiUrls }, HISTORY_CAP)
                    history.clear(); history.addAll(merged); saveLater("history")
                }
                // nb is the number of bookmarks actually added; nh is newHi.size, counted before
                // the cap and the re-check.
                onDone(addBm.size, newHi.size)
            }
        }, "keel-import").apply { isDaemon = true }.start()
    }

    /**
     * This flag is only read and set by load.
     */
    private var loaded = false
}
