package `fun`.harshit.keelbrowser.data

/**
 * Logic for the reading list.
 * Items are kept most-recent first and de-duplicated by URL.
 */
object ReadingLogic {
    /** Maximum items kept; the oldest are dropped beyond this. */
    const val CAP = 500

    /**
     * Adds [url] to the front of the list, replacing any existing entry for the same URL
     * (also a natural de-dupe). Blank URLs are ignored.
     */
    fun add(list: List<ReadingItem>, url: String, title: String, now: Long): List<ReadingItem> {
        // A blank URL returns the same list unchanged, so no empty entry is ever stored.
        if (url.isBlank()) return list
        // Dropping the old entry first means re-adding a URL moves it to the front instead of
        // duplicating it.
        val rest = list.filter { it.url != url }
        val item = ReadingItem(url, title.ifBlank { Url.display(url) }, now)
        // Prepending and then taking CAP drops from the tail: 500 items plus a new URL loses the
        // oldest.
        return (listOf(item) + rest).take(CAP)
    }

    /** Marks the item for [url] read or unread. No-op if it isn't present. */
    fun markRead(list: List<ReadingItem>, url: String, read: Boolean): List<ReadingItem> =
        list.map { if (it.url == url) it.copy(read = read) else it }

    /** Unread items that are not already bookmarked. */
    fun pending(list: List<ReadingItem>, savedUrls: Set<String>): List<ReadingItem> =
        list.filter { !it.read && it.url !in savedUrls }

    /** Removes the item for [url]. */
    fun remove(list: List<ReadingItem>, url: String): List<ReadingItem> = list.filter { it.url != url }
}
