/*
 * Turns a grid index into the key the wrapped rule assigns to that tab.
 */
package `fun`.harshit.keelbrowser.ui

import `fun`.harshit.keelbrowser.tabs.Tab

private class TabSwitcherItemsDefault7(
    private val key: Function1<Tab, Any>,
    private val items: List<Tab>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
