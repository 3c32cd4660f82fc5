package `fun`.harshit.keelbrowser.ui

import `fun`.harshit.keelbrowser.tabs.Tab

// Key of the tab at a grid index.
private class TabSwitcherItemsDefault2(
    private val key: Function1<Tab, Any>,
    private val items: List<Tab>,
) : Function1<Int, Any> {
    /**
     * Keys must be unique across items, and an index outside items throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
