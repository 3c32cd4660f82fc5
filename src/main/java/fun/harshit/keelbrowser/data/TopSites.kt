package `fun`.harshit.keelbrowser.data

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Logic for the new-tab "top sites" grid.
 *
 *  - [rank] merges pinned favorites + visited sites + bookmarks -> ordered grid.
 *  - [iconTab] finds which open tab matches a site.
 */
object TopSites {

    /** One tile in the grid. [pinned] entries come from the user's saved favorites. */
    class Entry(
        val url: String,
        val title: String,
        val pinned: Boolean,
    )

    /**
     * Merge + rank the grid. Pinned favorites first (in caller order), then
     * visited/bookmarked sites by score (visits, plus 5 per bookmark), ties broken
     * by the most recent timestamp.
     *
     * @param hiddenHosts hosts to leave out of the ranked part.
     */
    fun rank(
        history: List<HistoryItem>,
        bookmarks: List<Bookmark>,
        pinned: List<Favorite>,
        hiddenHosts: Set<String>,
        n: Int,
    ): List<Entry> {
        class Acc(
            var score: Int,
            var url: String,
            var title: String,
            var ts: Long,
        )

        /**
         * Keyed by host, so each site gets one tile; insertion order keeps pinned tiles ahead of
         * ranked ones.
         */
        val out = LinkedHashMap<String, Entry>()
        // 1) pinned (insertion order of the list the caller gave us)
        for (p in pinned) {
            val h = Url.host(p.url) ?: continue
            /**
             * The first favorite for a host wins; later favorites with that host are dropped.
             */
            out.putIfAbsent(h, Entry(p.url, p.title.ifBlank { h.removePrefix("www.") }, pinned = true))
        }
        // 2) visited + bookmarked, score-ranked
        val acc = HashMap<String, Acc>()
        for (e in history) {
            val h = Url.host(e.url) ?: continue
            val a = acc.getOrPut(h) { Acc(0, e.url, e.title, e.ts) }
            // Each history row counts at least 1, even with a zero or negative visit count.
            a.score += e.visits.coerceAtLeast(1)
            // The newest row supplies url and title; >= lets a later row with an equal timestamp
            // win.
            if (e.ts >= a.ts) { a.ts = e.ts; a.url = e.url; a.title = e.title }
        }
        for (b in bookmarks) {
            val h = Url.host(b.url) ?: continue
            val a = acc.getOrPut(h) { Acc(0, b.url, b.title, b.ts) }
            // Adds 5 without touching url, title or timestamp; e.g. bookmark-only b.com (5) ranks
            // above a.com with 3 visits.
            a.score += 5
        }
        /**
         * Hidden hosts are dropped only here, so a pinned host stays even if hidden.
         */
        val ranked = acc.entries
            .filter { it.key !in hiddenHosts && it.key !in out }
            .sortedWith(compareByDescending<Map.Entry<String, Acc>> { it.value.score }
                .thenByDescending { it.value.ts })
        for ((h, a) in ranked) {
            if (out.size >= n) break
            out[h] = Entry(a.url, a.title.ifBlank { h.removePrefix("www.") }, pinned = false)
        }
        return out.values.take(n)
    }

    /**
     * Index of the tab that matches [host], first by host, then by registrable site.
     * Only tabs whose second flag is set, third flag is unset and which have a url
     * are considered.
     */
    fun iconTab(host: String?, tabs: List<Triple<String?, Boolean, Boolean>>): Int? {
        if (host == null) return null
        val hostN = host.removePrefix("www.")
        val live = tabs.withIndex().filter { (_, t) -> t.second && !t.third && (t.first != null) }
        live.firstOrNull { (_, t) -> t.first!!.removePrefix("www.") == hostN }?.let { return it.index }
        val site = Url.site(hostN)
        return live.firstOrNull { (_, t) -> Url.site(t.first!!.removePrefix("www.")) == site }?.index
    }

    // --- JSON ---

    private val json = Json { ignoreUnknownKeys = true }

    /** Favorites -> JSON. */
    fun encode(list: List<Favorite>): String = json.encodeToString(ListSerializer(Favorite.serializer()), list)

    /** JSON -> saved favorites (invalid input -> empty list). */
    fun parse(text: String): List<Favorite> = runCatching {
        json.decodeFromString<List<Favorite>>(text)
    }.getOrDefault(emptyList())
}
