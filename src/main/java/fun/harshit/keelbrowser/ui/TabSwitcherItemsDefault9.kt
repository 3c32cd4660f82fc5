/*
 * Returns the content type for a grid index by looking up the tab and applying the rule.
 */
package `fun`.harshit.keelbrowser.ui

import `fun`.harshit.keelbrowser.tabs.Tab

private class TabSwitcherItemsDefault9(
    private val contentType: Function1<Tab, Any?>,
    private val items: List<Tab>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
