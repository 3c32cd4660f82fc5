/*
 * Composes the card for one grid position, and every card shares one pick callback that is given
 * no tab.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import `fun`.harshit.keelbrowser.tabs.Tab

// Card for the tab at a grid index.
private class TabSwitcherItemsDefault5(
    private val items: List<Tab>,
    private val onPicked: () -> Unit,
) {
    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {
        // An index past the end of items throws.
        val entry = items[index]
        TabCard(entry, onPicked)
    }
}
