package `fun`.harshit.keelbrowser.data

/**
 * Frecency ranking for the omnibox: clamped visit count × recency weight,
 * plus boosts for bookmarks and for matching the query.
 */
object Frecency {
    private const val DAY = 86_400_000L

    /** Time-decay weight for an entry's last visit. */
    fun weight(ageMs: Long): Int = when {
        ageMs <= 4 * DAY -> 100
        ageMs <= 14 * DAY -> 70
        ageMs <= 31 * DAY -> 50
        ageMs <= 90 * DAY -> 30
        else -> 10
    }

    /** Final score for an entry matched by the query. */
    fun score(visits: Int, lastTs: Long, now: Long, isBookmark: Boolean): Double {
        // Clamping makes zero or negative counts score as one visit, and stops heavy use past 40
        // from dominating. A bookmark visited 40 times within four days scores 40 × 100 + 150 =
        // 4150.
        val v = visits.coerceIn(1, 40)
        // A last visit stamped after now gives age zero, so it gets the full weight.
        return v * weight((now - lastTs).coerceAtLeast(0L)) + (if (isBookmark) 150.0 else 0.0)
    }

    /**
     * The clipboard text to offer: trimmed, single-line and at most 2000
     * characters; null otherwise.
     */
    fun clipboardOffer(text: CharSequence?): String? {
        val t = text?.toString()?.trim().orEmpty()
        if (t.isEmpty() || t.length > 2000 || t.contains('\n')) return null
        return t
    }

    /**
     * Rank candidates for [query]. Every query term must appear in the
     * title or URL; entries are deduped by page key keeping the highest
     * score, then sorted by score. At least two characters are required
     * before anything shows.
     */
    fun rank(
        query: String,
        bookmarks: List<Bookmark>,
        history: List<HistoryItem>,
        now: Long,
        limit: Int = 6,
    ): List<Suggestion> {
        val q = query.trim().lowercase()
        val terms = q.split(Regex("\\s+")).filter { it.isNotEmpty() }
        // A single character returns nothing, even though it forms a valid term.
        if (terms.isEmpty() || q.length < 2) return emptyList()

        val out = LinkedHashMap<String, Suggestion>()
        fun consider(url: String, title: String, lastTs: Long, visits: Int, isBookmark: Boolean) {
            val hay = "$title $url".lowercase()
            if (!terms.all { hay.contains(it) }) return
            val host = Url.host(url).orEmpty().removePrefix("www.")
            var s = score(visits, lastTs, now, isBookmark)
            if (host.startsWith(terms[0])) s += 200
            if (title.lowercase().startsWith(q)) s += 80
            if (hay.contains(q)) s += 40
            val key = TabLogic.pageKey(url)
            val existing = out[key]
            if (existing == null || existing.score < s) {
                out[key] = Suggestion(url, title.ifBlank { Url.display(url) }, isBookmark || existing?.bookmark == true, s)
            }
        }

        // Bookmarks first; their history entry, if any, supplies recency and visits.
        val historyByUrl = HashMap<String, HistoryItem>()
        // putIfAbsent keeps the first entry for each page key, so the order of history decides
        // which visits and time a bookmark borrows.
        for (h in history) historyByUrl.putIfAbsent(TabLogic.pageKey(h.url), h)
        for (b in bookmarks) {
            val h = historyByUrl[TabLogic.pageKey(b.url)]
            consider(b.url, b.title, h?.ts ?: b.ts, h?.visits ?: 1, true)
        }
        for (h in history) consider(h.url, h.title, h.ts, h.visits, false)

        // The sort is stable, so tied scores keep insertion order, with bookmarks ahead of plain
        // history.
        return out.values.sortedByDescending { it.score }.take(limit)
    }
}
