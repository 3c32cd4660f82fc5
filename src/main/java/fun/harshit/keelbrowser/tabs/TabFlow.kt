package `fun`.harshit.keelbrowser.tabs

/**
 * Ordering for the tab switcher: pure functions over plain tab metadata, with no WebViews in it.
 */
object TabFlow {

    /**
     * A minimal projection of a tab — what ordering needs and no more.
     */
    class Item(
        val id: Int,
        val group: Int?,
        val pinned: Boolean,
        val incognito: Boolean,
        /** Who opened this tab, so it can hang under them in the tree. */
        val opener: Int? = null,
    )

    /**
     * The visual order of the tab grid: pinned tabs first, then each group as a contiguous run (in
     * group order), then ungrouped tabs.
     *
     * A group with no member is skipped, and a member whose group is not in [groupOrder] falls into the
     * ungrouped run rather than vanishing.
     */
    fun displayOrder(tabs: List<Item>, groupOrder: List<Int>): List<Int> {
        val out = ArrayList<Int>()
        /**
         * Pinned tabs lead whatever their group. The later filters exclude them, so none appears
         * twice.
         */
        out += tabs.filter { it.pinned }.map { it.id }
        val known = groupOrder.toSet()
        for (gid in groupOrder) {
            out += tabs.filter { !it.pinned && it.group == gid }.map { it.id }
        }
        /**
         * This picks up members of groups missing from groupOrder, so no unpinned tab is dropped.
         */
        out += tabs.filter { !it.pinned && (it.group == null || it.group !in known) }.map { it.id }
        return out
    }

    /**
     * Where a tab opened by [openerId] belongs in the store: one past the last consecutive unpinned tab
     * this opener has already spawned, so siblings stay in the order they were opened in.
     *
     * Unless [pinnedNew], the result is never before the first unpinned tab. The end of the list when
     * there is no opener, or it has gone.
     */
    fun insertIndex(tabs: List<Item>, openerId: Int?, pinnedNew: Boolean = false): Int {
        if (openerId == null) return tabs.size
        val at = tabs.indexOfFirst { it.id == openerId }
        if (at < 0) return tabs.size
        var slot = at + 1
        // One past this opener's own consecutive run only.
        while (slot < tabs.size && tabs[slot].opener == openerId && !tabs[slot].pinned) slot++
        // An unpinned tab never lands among the pinned ones.
        if (!pinnedNew) {
            // When every tab is pinned, this is the list's end. For example, with pinned tabs at 0
            // and 1 and the opener at 0, slot 1 is pushed to 2.
            val firstUnpinned = tabs.indexOfFirst { !it.pinned }.let { if (it < 0) tabs.size else it }
            if (slot < firstUnpinned) slot = firstUnpinned
        }
        return slot.coerceIn(0, tabs.size)
    }

    /**
     * How to open an external link given the [current] tab: it joins the current tab's group unless that
     * tab is incognito or pinned, and records the current tab as opener unless it is incognito.
     */
    fun externalPlan(mode: External, current: Item?, currentBlank: Boolean): Plan {
        if (current == null) return Plan(select = true, group = null, reuseCurrent = false, opener = null)
        val sameGroup = if (current.incognito || current.pinned) null else current.group
        val opener = current.id.takeUnless { current.incognito }
        return when (mode) {
            External.Tab -> {
                // A blank, ordinary, ungrouped, unpinned current tab is reused.
                if (!current.incognito && currentBlank && current.group == null && !current.pinned) {
                    // The same tab is reused, so no opener is recorded and no group is joined.
                    Plan(select = true, group = null, reuseCurrent = true, opener = null)
                } else {
                    Plan(select = true, group = sameGroup, reuseCurrent = false, opener = opener)
                }
            }
            External.Background -> Plan(select = false, group = sameGroup, reuseCurrent = false, opener = opener)
        }
    }

    /**
     * The tab a swipe selects: the neighbour of [activeId] in [order], [dir] steps away. [wrap] makes the
     * ends adjacent. An id [order] doesn't contain falls back to the last id. Null means there is nothing
     * else to select.
     */
    fun neighbor(order: List<Int>, activeId: Int, dir: Int, wrap: Boolean = false): Int? {
        // With one tab or none, there is nothing else to select.
        if (order.size < 2) return null
        val at = order.indexOf(activeId)
        if (at < 0) return order.last()
        val i = at + dir
        if (i in order.indices) return order[i]
        // mod, unlike %, keeps a negative index in range: with size 4, index 0 and dir -1 give 3.
        return if (wrap) order[i.mod(order.size)] else null
    }

    /** How a link opened from outside is placed. */
    enum class External(val id: String, val label: String) {
        /** The default: open and select it. */
        Tab("tab", "Open in a new tab"),

        /** Open it without selecting it. */
        Background("background", "Open in a background tab");

        companion object {
            /**
             * An unrecognised or null id resolves to Tab, the default.
             */
            fun of(id: String?) = entries.firstOrNull { it.id == id } ?: Tab
        }
    }

    /**
     * When reuseCurrent is true, the link loads in the current tab, and group and opener are null.
     */
    class Plan(val select: Boolean, val group: Int?, val reuseCurrent: Boolean, val opener: Int?)
}
