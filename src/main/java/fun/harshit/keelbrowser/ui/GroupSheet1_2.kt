/*
 * Renders three SNav rows for one group, each wired to a private handler that changes the group
 * through Tabs or Ui and then calls onDismiss.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.AppIcons
import `fun`.harshit.keelbrowser.tabs.TabGroup
import `fun`.harshit.keelbrowser.tabs.Tabs

/** Edit-the-group actions: rename/recolour, collapse or expand, and ungroup. */
@Composable
fun GroupSheet1_2(onDismiss: () -> Unit, group: TabGroup) {
    SNav("Rename or recolour", AppIcons.edit, tileColor(4),
        { renameGroupAction(group, onDismiss) })
    // The label is read from group.collapsed when the sheet is composed, so it names the opposite
    // of the group's current state.
    SNav(
        if (group.collapsed) "Expand in the tab list" else "Collapse in the tab list",
        AppIcons.collapse, tileColor(5),
        { toggleCollapsedAction(group, onDismiss) },
    )
    SNav("Ungroup the tabs", AppIcons.delete, tileColor(6),
        { deleteGroupAction(group, onDismiss) })
}

private fun renameGroupAction(group: TabGroup, onDismiss: () -> Unit) {
    // The sheet is dismissed before Ui.renameGroup is set.
    onDismiss()
    Ui.renameGroup = group
}

private fun toggleCollapsedAction(group: TabGroup, onDismiss: () -> Unit) {
    // The group is toggled first and the sheet is dismissed afterwards.
    Tabs.toggleCollapsed(group)
    onDismiss()
}

private fun deleteGroupAction(group: TabGroup, onDismiss: () -> Unit) {
    Tabs.deleteGroup(group)
    onDismiss()
}
