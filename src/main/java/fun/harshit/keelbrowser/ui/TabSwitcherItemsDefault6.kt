package `fun`.harshit.keelbrowser.ui

import `fun`.harshit.keelbrowser.tabs.Tab

// Default content type: no content type for any tab.
private object TabSwitcherItemsDefault6 : Function1<Tab, Nothing?> {
    /**
     * Returns null for every tab, so all cards share one content type.
     */
    override fun invoke(tab: Tab): Nothing? = null
}
