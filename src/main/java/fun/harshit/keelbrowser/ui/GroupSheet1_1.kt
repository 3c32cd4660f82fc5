package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.AppIcons
import `fun`.harshit.keelbrowser.BrowserEnv
import `fun`.harshit.keelbrowser.tabs.Rotator
import `fun`.harshit.keelbrowser.tabs.TabGroup
import `fun`.harshit.keelbrowser.tabs.Tabs

/** Actions on a tab group as a whole: a new tab in it, rotating through its tabs, and opening all of them. */
@Composable
fun GroupSheet1_1(group: TabGroup, onDismiss: () -> Unit) {
    SNav("New tab in this group", AppIcons.add, tileColor(0),
        { openNewTabInGroup(group, onDismiss) })
    // Rotation is offered only when the group holds at least two tabs.
    if (Tabs.tabsIn(group).size >= 2) {
        // The label flips to a stop action when the rotator is already on this group.
        val stopping = Rotator.groupId == group.id
        SNav(
            if (stopping) "Stop rotating" else "Rotate through this group",
            AppIcons.rotate, tileColor(2),
            onClick = { toggleRotation(group, onDismiss) },
            subtitle = "Shows the next tab every few seconds",
        )
    }
    SNav("Open all tabs of this group", AppIcons.desktop, tileColor(3),
        { openAllTabsInGroup(group, onDismiss) },
        subtitle = "Loads every page now")
}

private fun openNewTabInGroup(group: TabGroup, onDismiss: () -> Unit) {
    // The new tab uses the incognito mode currently shown.
    Tabs.newTab(null, Tabs.showIncognito, group = group.id)
    onDismiss()
}

/** Rotate through this group if it isn't already rotating, otherwise stop. */
private fun toggleRotation(group: TabGroup, onDismiss: () -> Unit) {
    onDismiss()
    // Stopping acts at once; starting only hands the group to Ui.rotateFor after the sheet is
    // dismissed.
    if (Rotator.groupId == group.id) Rotator.stop() else Ui.rotateFor = group
}

private fun openAllTabsInGroup(group: TabGroup, onDismiss: () -> Unit) {
    // Prefers the activity as context and falls back to the application when there is none.
    val ctx = BrowserEnv.activity ?: BrowserEnv.app
    Tabs.openAll(group, ctx)
    onDismiss()
}
