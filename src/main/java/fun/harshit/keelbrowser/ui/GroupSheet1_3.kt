/*
 * Renders one SNav row whose handler closes the group through Tabs.closeGroup.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.AppIcons
import `fun`.harshit.keelbrowser.tabs.TabGroup
import `fun`.harshit.keelbrowser.tabs.Tabs

/** Close the whole group and its tabs, marked as destructive. */
@Composable
fun GroupSheet1_3(group: TabGroup, onDismiss: () -> Unit) {
    SNav("Close the group", AppIcons.close, tileColor(6),
        { closeGroupAction(group, onDismiss) },
        subtitle = "Closes all its tabs")
}

private fun closeGroupAction(group: TabGroup, onDismiss: () -> Unit) {
    // The close runs before onDismiss, so the sheet stays open until Tabs has handled it.
    Tabs.closeGroup(group)
    onDismiss()
}
