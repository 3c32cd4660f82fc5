/*
 * Builds the group menu for a single tab, with one swatch row per group passed in and the tab's
 * own group marked "Current group". A new-group row follows, and a remove row only while the tab
 * has a group. Each action clears moveTab.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.AppIcons as Icons
import app.ui.Sizes as SwatchDimens
import app.ui.ThemeShapes
import app.ui.ListItem as sheetRow
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.TabGroup
import `fun`.harshit.keelbrowser.tabs.Tabs

internal class TabGroupMenuContent(val groups: List<TabGroup>, val tab: Tab) {
    @Composable operator fun invoke() {
        for (g in groups)
            // The groups are listed as given, so picking the current group still calls setGroup
            // with the same id.
            sheetRow(g.name, onClick = { moveTabToGroup(tab, g) }, detail = if (tab.group == g.id) "Current group" else null, leading = { Spacer(Modifier.size(SwatchDimens.size).background(groupColor(g), ThemeShapes.circle)) })
        SNav("New group", Icons.new_group, tileColor(0), { onNewGroupFor(tab) })
        if (tab.group != null)
            SNav("Remove from group", Icons.remove, tileColor(6), { removeTabFromGroup(tab) })
    }
}

internal fun moveTabToGroup(tab: Tab, g: TabGroup) { Tabs.setGroup(tab, g.id); Ui.moveTab = null }

/**
 * Unlike the other two actions, this leaves the tab's group unchanged and hands the tab to
 * newGroupFor.
 */
internal fun onNewGroupFor(tab: Tab) { Ui.moveTab = null; Ui.newGroupFor = tab }

internal fun removeTabFromGroup(tab: Tab) { Tabs.setGroup(tab, null); Ui.moveTab = null }
