/*
 * Draws the card for the tab at one grid position, handing every card the same pick callback.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import `fun`.harshit.keelbrowser.tabs.Tab

private class TabSwitcherItemsDefault10(
    private val items: List<Tab>,
    private val onPicked: () -> Unit,
) {
    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {
        // An index past the end of items throws from List.get.
        val entry = items[index]
        TabCard(entry, onPicked)
    }
}
