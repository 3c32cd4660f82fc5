package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.SelectableChip as FilterPill

/** Day filter chips of the history list; [filter] holds the index of the selected chip. */
@Composable
internal fun HistoryListFilters(filter: MutableState<Int>) {
    // The filter value is an index into this list, so 0 means All; reordering labels changes what
    // stored values select.
    val labels = listOf("All", "Today", "Yesterday", "Earlier")
    labels.forEachIndexed { i, label ->
        FilterPill(
            label,
            filter.value == i,
            { filter.value = i },
        )
    }
}
