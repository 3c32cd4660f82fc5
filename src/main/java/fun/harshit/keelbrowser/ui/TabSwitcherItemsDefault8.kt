/*
 * Wraps a span rule that works on tabs so the lazy grid can call it with an index, looking the tab
 * up in items.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import `fun`.harshit.keelbrowser.tabs.Tab

private class TabSwitcherItemsDefault8(
    private val span: Function2<LazyGridItemSpanScope, Tab, GridItemSpan>,
    private val items: List<Tab>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    /**
     * The scope is passed through unchanged.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items[index])
}
