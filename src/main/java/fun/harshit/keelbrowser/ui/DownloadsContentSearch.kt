/*
 * Stacks a full-width search field above a scrolling row of filter chips. Both write straight into
 * state owned by the caller: typed text goes into q and the chip selection into filter, and the
 * caller reads them back.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.ui.ScrollableRowContent as ChipRow
import app.ui.SearchField
import app.ui.Spacing.medium as StackSpace

/** Search field and filter chips shown above the downloads list. */
@Composable
internal fun DownloadsContentSearch(
    q: MutableState<String>,
    filter: MutableState<Int>,
) {
    Column(verticalArrangement = Arrangement.spacedBy(StackSpace)) {
        // Every keystroke replaces q.value, which recomposes any composable that reads it.
        SearchField(
            q.value,
            { q.value = it },
            Modifier.fillMaxWidth(),
            "Search downloads",
        )
        ChipRow(Modifier.fillMaxWidth()) {
            DownloadsContentSearchFilters(filter)
        }
    }
}
