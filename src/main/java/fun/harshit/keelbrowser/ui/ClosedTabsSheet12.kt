/*
 * Draws one destructive row that empties Tabs.recentlyClosed and then dismisses the sheet. By the
 * time the sheet closes, the list is already empty.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.ListItem
import `fun`.harshit.keelbrowser.tabs.Tabs

class ClosedTabsSheet2(val onDismiss: () -> Unit) {
    @Composable
    operator fun invoke() = ListItem(
        title = "Clear this list",
        onClick = {
            Tabs.recentlyClosed.clear()
            onDismiss()
        },
        destructive = true,
    )
}
