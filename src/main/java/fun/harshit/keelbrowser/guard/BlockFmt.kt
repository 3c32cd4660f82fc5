package `fun`.harshit.keelbrowser.guard

object BlockFmt {

    /** A coarse "how long ago" good enough for a settings row. */
    fun ago(now: Long, ts: Long): String {
        // A timestamp later than now, such as one written before a clock change, shows as "just
        // now" rather than a negative age.
        val s = (now - ts).coerceAtLeast(0) / 1000
        return when {
            s < 60 -> "just now"
            s < 3600 -> "${s / 60} min ago"
            s < 86400 -> "${s / 3600} h ago"
            // Months are 30-day blocks of 2,592,000 seconds, so 45 days reads "1 mo ago".
            s < 2_592_000 -> "${s / 86400} d ago"
            else -> "${s / 2_592_000} mo ago"
        }
    }

    /**
     * What a row shows second, under its domain: whether it is paused, how often it
     * stopped something and when it was added.
     */
    fun stats(e: BlockedEntry, now: Long, added: String): String = when {
        e.paused -> "Paused - added $added"
        e.count == 0 -> "Nothing stopped yet - added $added"
        else -> "Stopped ${e.count} ${if (e.count == 1) "time" else "times"}, " +
            "last ${ago(now, e.last)} - added $added"
    }
}
