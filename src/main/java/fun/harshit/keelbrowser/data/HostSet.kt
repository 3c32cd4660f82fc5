package `fun`.harshit.keelbrowser.data

import java.util.HashSet

/**
 * A set of normalized hostnames with dot-boundary suffix matching: an
 * entry matches itself and every subdomain of it.
 */
class HostSet(lines: Iterable<String>) {
    private val set: HashSet<String> = HashSet<String>().apply {
        for (raw in lines) {
            val h = raw.trim().lowercase().trimEnd('.')
            // Blank lines, lines starting with "#", and anything containing a slash are never
            // stored.
            if (h.isNotEmpty() && !h.startsWith("#") && '/' !in h) add(h)
        }
    }

    val size: Int get() = set.size

    fun matches(host: String?): Boolean {
        if (host.isNullOrEmpty()) return false
        var cur = host.lowercase().trimEnd('.')
        while (true) {
            if (set.contains(cur)) return true
            val dot = cur.indexOf('.')
            if (dot < 0) return false
            cur = cur.substring(dot + 1)
            // "a.b.example.com" checks itself, then "b.example.com", then "example.com". A
            // single-label entry therefore matches only an identical host.
            if ('.' !in cur) return false // bare TLD — stop
        }
    }
}
