package `fun`.harshit.keelbrowser.ui

import `fun`.harshit.keelbrowser.tabs.Tab

// Default content type: no content type for any tab.
private object TabSwitcherItemsDefault11 : Function1<Tab, Nothing?> {
    /**
     * No tab gets its own content type, so any card can be reused for another.
     */
    override fun invoke(tab: Tab): Nothing? = null
}
