package `fun`.harshit.keelbrowser.data

import java.util.HashSet

/**
 * Pure, in-memory cores of the import merge: dedup by exact URL and cap
 * enforcement.
 */
object ImportMerge {
    /** Existing and added history together, newest first, capped. */
    fun mergedHistory(existing: List<HistoryItem>, added: List<HistoryItem>, cap: Int): List<HistoryItem> =
        (existing + added).sortedByDescending { it.ts }.take(cap)

    /** Incoming bookmarks minus those whose exact URL already exists. */
    fun newBookmarks(existing: List<Bookmark>, incoming: List<Bookmark>): List<Bookmark> {
        val have = HashSet<String>(existing.size * 2 + 16)
        for (b in existing) have.add(b.url)
        val out = ArrayList<Bookmark>()
        for (b in incoming) {
            // add returns false for a URL already seen, so repeats inside incoming are dropped
            // too, keeping the first. Blank URLs are always skipped.
            if (b.url.isNotBlank() && have.add(b.url)) out.add(b)
        }
        return out
    }

    /** Incoming history minus those whose exact URL already exists. */
    fun newHistory(existing: List<HistoryItem>, incoming: List<HistoryItem>): List<HistoryItem> {
        val have = HashSet<String>(existing.size * 2 + 16)
        for (h in existing) have.add(h.url)
        val out = ArrayList<HistoryItem>()
        for (h in incoming) {
            // Same rule as for bookmarks: matching uses the exact URL string, and duplicates
            // within incoming collapse to their first occurrence.
            if (h.url.isNotBlank() && have.add(h.url)) out.add(h)
        }
        return out
    }
}
