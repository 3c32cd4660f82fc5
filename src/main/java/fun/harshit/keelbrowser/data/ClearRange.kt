package `fun`.harshit.keelbrowser.data

/** How far back a clear reaches — `ClearRange`. `All` = the whole store. */
enum class ClearRange(val id: String, val label: String, val ms: Long) {
    Hour("hour", "Last hour", 3_600_000L),
    Day("day", "Last 24 hours", 3_600_000L * 24),
    Week("week", "Last 7 days", 3_600_000L * 24 * 7),
    Month("month", "Last 4 weeks", 3_600_000L * 24 * 28),
    /**
     * All carries 0 ms. ClearSpec.cutoff checks for All and returns 0, so this value is never
     * subtracted.
     */
    All("all", "All time", 0L),
}
