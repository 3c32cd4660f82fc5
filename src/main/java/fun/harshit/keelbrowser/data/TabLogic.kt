package `fun`.harshit.keelbrowser.data

import java.util.Locale

/**
 * Pure tab operations: the rules that decide where a tab goes and which
 * tabs are "duplicates".
 */
object TabLogic {

    class TabKey(val id: Int, val url: String, val pinned: Boolean)

    /**
     * Tabs that duplicate another tab — and so can be swept away. Among each
     * group of two or more that point at the same page, the chosen ORIGINAL
     * (never closed) is the tab the user is on, else the last one in the group;
     * the rest are duplicates. Pinned, blank and about:blank tabs are never
     * duplicates.
     */
    fun duplicateIds(tabs: List<TabKey>, activeId: Int): List<Int> {
        val eligible = tabs.filter { !it.pinned && it.url.isNotBlank() && it.url != "about:blank" }
        val out = mutableListOf<Int>()
        /**
         * groupBy keeps first-seen order, so the returned ids follow tab order.
         */
        eligible.groupBy { pageKey(it.url) }.values.forEach { group ->
            if (group.size < 2) return@forEach
            val keep = group.firstOrNull { it.id == activeId } ?: group.last()
            group.forEach { if (it !== keep) out += it.id }
        }
        return out
    }

    fun firstUnpinned(pinned: List<Boolean>): Int {
        val i = pinned.indexOfFirst { !it }
        // Where the first unpinned tab sits; if every tab is pinned, or there are none, this is
        // the list size, i.e. the end.
        return if (i < 0) pinned.size else i
    }

    /**
     * Tab search: every query token must appear (case-insensitively) in the
     * tab's title or URL. Blank query matches everything. Empty tokens are
     * ignored.
     */
    fun matches(query: String, title: String, url: String): Boolean {
        // "  Foo   bar " becomes ["foo", "bar"]; a blank query splits to [""], which is filtered
        // away.
        val tokens = query.trim().lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        if (tokens.isEmpty()) return true
        val haystack = "$title $url".lowercase()
        return tokens.all { it in haystack }
    }

    fun <T> move(list: List<T>, from: Int, to: Int): List<T> {
        if (from !in list.indices) return list
        val copy = list.toMutableList()
        val item = copy.removeAt(from)
        // to is clamped against the list without the moved item, so an out-of-range target moves
        // it to either end.
        copy.add(to.coerceIn(0, copy.size), item)
        return copy
    }

    /**
     * Key under which two tabs are treated as the same page: lowercased
     * scheme + authority, fragment dropped, query kept, trailing slash trimmed.
     */
    fun pageKey(url: String): String {
        val noFrag = url.trim().substringBefore('#')
        val scheme = noFrag.substringBefore("://", missingDelimiterValue = "")
        // Strings without "://" such as about:blank are returned unchanged, case and all.
        if (scheme.isEmpty()) return noFrag
        val rest = noFrag.substringAfter("://")
        val authEnd = rest.indexOfFirst { it == '/' || it == '?' }.let { if (it < 0) rest.length else it }
        val host = rest.substring(0, authEnd).lowercase(Locale.ROOT)
        val path = rest.substring(authEnd)
        return "${scheme.lowercase(Locale.ROOT)}://$host$path".trimEnd('/')
    }
}
