/*
 * Adapts a per-tab span rule into the per-index span function a lazy grid needs, using items to
 * find each tab.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import `fun`.harshit.keelbrowser.tabs.Tab

private class TabSwitcherItemsDefault18(
    private val span: Function2<LazyGridItemSpanScope, Tab, GridItemSpan>,
    private val items: List<Tab>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    /**
     * Index must be within items, or List.get throws.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items[index])
}
