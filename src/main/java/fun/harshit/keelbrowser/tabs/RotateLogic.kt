package `fun`.harshit.keelbrowser.tabs

import java.util.Locale

object RotateLogic {
    /** Shortest rotation interval allowed (seconds). */
    const val MIN_SECS = 3

    /** Longest rotation interval allowed (seconds) — one hour. */
    const val MAX_SECS = 3600

    /** Quick-pick intervals shown as presets (seconds). */
    val presets = listOf(10, 30, 60)

    /** Clamp a requested interval to the allowed floor/ceiling. */
    fun clampSecs(s: Int): Int = s.coerceIn(MIN_SECS, MAX_SECS)

    /** "30 s" or "5 min" for a positive second count. */
    fun label(secs: Int): String =
        if (secs >= 60 && secs % 60 == 0) "${secs / 60} min" else "$secs s"

    /**
     * The next tab id after [current] within [ids] (the group, in order), or
     * null when the group has fewer than two tabs.
     * When the active tab is not
     * in the group, rotation resumes from the first tab.
     */
    fun next(ids: List<Int>, current: Int): Int? {
        if (ids.size < 2) return null
        val index = ids.indexOf(current)
        // With ids [4, 7, 9], current 9 wraps to 4, and current 5 (not in the group) gives 4.
        return if (index < 0) ids.first() else ids[(index + 1) % ids.size]
    }

    /**
     * Resolve typed text to a whole number of seconds, or null when it is not
     * a positive number. Accepts a bare number (seconds), a number ending in
     * s/sec/secs/second/seconds, or one ending in m/min (minutes), clamped to
     * the allowed range.
     */
    fun parseSecs(text: String): Int? {
        val trimmed = text.trim().lowercase(Locale.ROOT)
        // "secs" is stripped before "sec", so "10 secs" loses the whole suffix.
        val stripped = trimmed
            .removeSuffix("seconds").removeSuffix("second")
            .removeSuffix("secs").removeSuffix("sec").trim()
        val (number, unit) = when {
            // "min" must be tested before "m", or "5 min" would leave "5 mi" and fail to parse.
            stripped.endsWith("min") -> stripped.removeSuffix("min").trim() to 60
            stripped.endsWith("m") -> stripped.removeSuffix("m").trim() to 60
            stripped.endsWith("s") -> stripped.removeSuffix("s").trim() to 1
            else -> stripped to 1
        }
        val value = number.toIntOrNull() ?: return null
        if (value <= 0) return null
        // "5 min" gives 300 and "90" gives 90. "1 s" is raised to 3 by the clamp.
        return clampSecs(value * unit)
    }

    /**
     * Strictly later only. A touch stamped at the same millisecond as the advance does not count.
     */
    fun touched(lastTouchMs: Long, lastAdvanceMs: Long): Boolean = lastTouchMs > lastAdvanceMs
}
