/*
 * Composes one tab card for a grid index, reading the tab from items each time it is called.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import `fun`.harshit.keelbrowser.tabs.Tab

private class TabSwitcherItemsDefault15(
    private val items: List<Tab>,
    private val onPicked: () -> Unit,
) {
    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {
        val entry = items[index]
        // The callback takes no arguments, so it cannot tell which tab was picked.
        TabCard(entry, onPicked)
    }
}
