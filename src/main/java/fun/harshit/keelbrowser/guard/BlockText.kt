package `fun`.harshit.keelbrowser.guard

/**
 * Import and export of the manual block list as plain text, one domain per line.
 *
 * A `#`, `!` or `//` line is a comment, and both a bare domain and a hosts-file line
 * (`0.0.0.0 example.com`) parse. Export writes a comment header.
 *
 * Like [BlockOps] this is pure: it takes text and returns text, with no reading of the clock and no
 * storage. Writing the result to disk is the caller's job, so the parsing here runs and tests without
 * one.
 */
object BlockText {

    /** The result of an import, with enough detail to report what was dropped and why. */
    class Imported(
        val hosts: List<String>,
        /** Lines that did not parse as a host. */
        val invalid: Int,
        /** Hosts already on the list, or repeated within the file. */
        val duplicates: Int,
        /** True when hosts were left out because the list's size limit was reached. */
        val truncated: Boolean,
    )

    /** One domain per line, sorted, with a header that says where it came from. */
    fun export(list: List<BlockedEntry>): String = buildString {
        /**
         * The header starts with '#', so re-importing an export skips it.
         */
        append("# Keel Browser blocked sites, one domain per line\n")
        list.sortedBy { it.host }.forEach { append(it.host).append('\n') }
    }

    /**
     * Parse a list of domains out of [text]. Blank lines and comments are skipped, and a line may be
     * a bare host or a hosts-file entry. [existing] is the current list, so hosts already on it count
     * as duplicates rather than as new.
     */
    fun parse(text: String, existing: Set<String> = emptySet(), max: Int = 5000): Imported {
        // Keeps the file's order while rejecting repeats.
        val found = LinkedHashSet<String>()
        var invalid = 0
        var duplicates = 0
        var truncated = false
        for (raw in text.lineSequence()) {
            // trim leaves a byte-order mark in place, so it is removed here and the first line
            // still parses.
            val line = raw.trim().removePrefix("\uFEFF")
            if (line.isEmpty() || line.startsWith("#") || line.startsWith("!") || line.startsWith("//")) continue
            // Strip an inline comment: `example.com  # telemetry`.
            val comment = line.indexOf(" #")
            val body = if (comment > 0) line.substring(0, comment).trim() else line
            // A hosts-file line is an address then a name. For one of the usual hosts-file addresses
            // the name is the entry; for anything else the whole line is, so a malformed line still
            // lands in `invalid`.
            val tokens = body.split(Regex("""\s+"""))
            val host = when {
                tokens.size == 2 && tokens[0] in HOSTS_FILE_IPS -> tokens[1]
                else -> body
            }
            when (val parsed = BlockHost.normalize(host)) {
                is BlockHost.Parse.Bad -> invalid++
                is BlockHost.Parse.Ok -> when {
                    // Repeats are counted before the limit check, so they are tallied even once
                    // the list is full.
                    parsed.host in existing || parsed.host in found -> duplicates++
                    found.size + existing.size >= max -> truncated = true
                    else -> found += parsed.host
                }
            }
        }
        return Imported(found.toList(), invalid, duplicates, truncated)
    }

    private val HOSTS_FILE_IPS = setOf("0.0.0.0", "127.0.0.1", "::1", "::", "255.255.255.255")
}
