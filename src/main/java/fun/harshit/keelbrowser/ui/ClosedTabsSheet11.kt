/*
 * Draws one row per saved closed tab, in list order. Tapping a row hands that tab to
 * Tabs.reopenClosed and then dismisses the sheet.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.ListItem
import app.ui.AppIcons as Icons
import `fun`.harshit.keelbrowser.data.Url
import `fun`.harshit.keelbrowser.tabs.SavedTab
import `fun`.harshit.keelbrowser.tabs.Tabs

class ClosedTabsSheet1(
    val list: List<SavedTab>,
    val onDismiss: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // A blank title falls back to Url.display of the address, so an untitled tab still gets a
        // readable row. The row shows the host underneath.
        list.forEach { t ->
            ListItem(
                title = t.title.ifBlank { Url.display(t.url) },
                subtitle = Url.host(t.url),
                leading = tile(Icons.cacheIcon, tileColor(2)),
                onClick = {
                    Tabs.reopenClosed(t)
                    onDismiss()
                },
                maxLines = 2,
            )
        }
    }
}
