package `fun`.harshit.keelbrowser.guard

/**
 * An immutable, matchable view of the block list.
 *
 * Built once from the entries that should be enforced (paused ones excluded) and then only read.
 */
class BlockSet(hosts: Collection<String>) {
    private val set: HashSet<String> = HashSet(hosts)

    val size: Int get() = set.size

    /**
     * The list entry that covers [host], or null. A block covers its own domain and every subdomain:
     * blocking `doubleclick.net` also stops `ad.doubleclick.net`. The internal pages are never
     * blocked. An IP address, or a host made only of digits and dots, must match exactly.
     */
    fun match(host: String): String? {
        if (set.isEmpty()) return null
        val h = BlockHost.lookupHost(host) ?: return null
        if (BlockHost.isInternal(h)) return null
        if (BlockHost.isIp(h) || h.all { it.isDigit() || it == '.' }) return if (h in set) h else null
        // Tries each suffix in turn: "a.b.example.com", then "b.example.com", "example.com",
        // "com". The first entry found, the longest, is returned.
        var c = h
        while (c !in set) {
            val dot = c.indexOf('.')
            if (dot < 0) return null
            c = c.substring(dot + 1)
        }
        return c
    }

    companion object {
        /**
         * Paused entries stay on the list but are never matched.
         */
        fun of(entries: List<BlockedEntry>): BlockSet = BlockSet(entries.filter { !it.paused }.map { it.host })
    }
}
