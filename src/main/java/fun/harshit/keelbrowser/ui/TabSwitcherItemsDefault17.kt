/*
 * Looks up the tab at a grid index and returns the key the wrapped rule gives it.
 */
package `fun`.harshit.keelbrowser.ui

import `fun`.harshit.keelbrowser.tabs.Tab

private class TabSwitcherItemsDefault17(
    private val key: Function1<Tab, Any>,
    private val items: List<Tab>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
