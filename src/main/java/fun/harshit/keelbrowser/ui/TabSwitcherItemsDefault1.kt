package `fun`.harshit.keelbrowser.ui

import `fun`.harshit.keelbrowser.tabs.Tab

// Default content type: no content type for any tab.
private object TabSwitcherItemsDefault1 : Function1<Tab, Nothing?> {
    /**
     * Null for every tab places all cards in one content type, so any card's composition can be
     * reused.
     */
    override fun invoke(tab: Tab): Nothing? = null
}
