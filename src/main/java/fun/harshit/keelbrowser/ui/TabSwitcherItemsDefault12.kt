/*
 * Maps a grid index to the key the wrapped rule gives the tab stored there.
 */
package `fun`.harshit.keelbrowser.ui

import `fun`.harshit.keelbrowser.tabs.Tab

private class TabSwitcherItemsDefault12(
    private val key: Function1<Tab, Any>,
    private val items: List<Tab>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
