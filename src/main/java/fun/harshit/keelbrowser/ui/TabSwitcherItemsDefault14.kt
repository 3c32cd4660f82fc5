/*
 * Maps a grid index to whatever content type the wrapped rule returns for that tab.
 */
package `fun`.harshit.keelbrowser.ui

import `fun`.harshit.keelbrowser.tabs.Tab

private class TabSwitcherItemsDefault14(
    private val contentType: Function1<Tab, Any?>,
    private val items: List<Tab>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
