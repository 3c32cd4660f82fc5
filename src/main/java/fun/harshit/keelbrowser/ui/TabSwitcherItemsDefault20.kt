/*
 * Renders the card for the tab found at a grid index, passing along the shared pick callback.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import `fun`.harshit.keelbrowser.tabs.Tab

private class TabSwitcherItemsDefault20(
    private val items: List<Tab>,
    private val onPicked: () -> Unit,
) {
    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {
        // The lookup runs at each composition, so it reads the list as it is then.
        val entry = items[index]
        TabCard(entry, onPicked)
    }
}
