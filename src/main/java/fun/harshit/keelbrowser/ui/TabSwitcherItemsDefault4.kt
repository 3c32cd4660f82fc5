package `fun`.harshit.keelbrowser.ui

import `fun`.harshit.keelbrowser.tabs.Tab

// Content type of the tab at a grid index.
private class TabSwitcherItemsDefault4(
    private val contentType: Function1<Tab, Any?>,
    private val items: List<Tab>,
) : Function1<Int, Any?> {
    /**
     * Tabs that return equal values, including null, share a content type for reuse.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
