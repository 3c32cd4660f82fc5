package `fun`.harshit.keelbrowser.tabs

/**
 * Bounds the saved state kept for tabs: a ceiling for each tab and a budget shared by all of them.
 */
object StateCap {
    /** Per-tab ceiling. A larger entry is never kept. */
    const val PER_TAB = 350_000

    /** Budget shared by every kept tab's saved state. */
    const val TOTAL = 3_000_000

    /**
     * The ids to retain: walked in [ranked] order, keeping each tab only while it fits both the
     * per-tab ceiling and what remains of the total budget. Ids without a positive size are skipped,
     * and `ranked`'s own order decides; the caps only ever exclude.
     */
    fun keep(ranked: List<Int>, sizes: Map<Int, Int>, perTab: Int = PER_TAB, total: Int = TOTAL): Set<Int> {
        val kept = mutableSetOf<Int>()
        var spent = 0
        for (id in ranked) {
            val size = sizes[id] ?: continue
            // A tab that doesn't fit is skipped rather than ending the walk, so a smaller tab
            // later in ranked can still use the rest. With total 10 and sizes 8, 5, 2, the 8 and
            // the 2 are kept.
            if (size <= 0 || size > perTab || spent + size > total) continue
            kept += id
            spent += size
        }
        return kept
    }
}
