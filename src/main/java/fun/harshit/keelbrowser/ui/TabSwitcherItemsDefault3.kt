/*
 * Lets a grid ask for spans by position: the index is turned into a tab from items, then the
 * tab-based rule decides.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import `fun`.harshit.keelbrowser.tabs.Tab

// Span of the tab at a grid index.
private class TabSwitcherItemsDefault3(
    private val span: Function2<LazyGridItemSpanScope, Tab, GridItemSpan>,
    private val items: List<Tab>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    /**
     * The scope goes through unchanged, and an index outside items throws.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items[index])
}
