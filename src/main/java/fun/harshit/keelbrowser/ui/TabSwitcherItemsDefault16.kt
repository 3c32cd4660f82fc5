package `fun`.harshit.keelbrowser.ui

import `fun`.harshit.keelbrowser.tabs.Tab

// Default content type: no content type for any tab.
private object TabSwitcherItemsDefault16 : Function1<Tab, Nothing?> {
    /**
     * A constant null gives every tab the same content type.
     */
    override fun invoke(tab: Tab): Nothing? = null
}
