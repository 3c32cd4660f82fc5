/*
 * Builds the sheet for moving a set of tab ids into a group. It shows one color-swatch row per
 * offered group, then rows to start a new group or to take the tabs out of groups. Every action
 * sets moveIds to null.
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
import `fun`.harshit.keelbrowser.tabs.TabGroup
import `fun`.harshit.keelbrowser.tabs.Tabs

internal class MoveToGroupContent(val ids: Set<Int>) {
    @Composable operator fun invoke() {
        // Only groups that still hold at least one non-incognito tab are offered.
        val existingGroups = Tabs.groups.distinctBy { it.id }.filter { g ->
            Tabs.tabs.any { it.group == g.id && !it.incognito }
        }
        for (g in existingGroups)
            sheetRow(g.name, onClick = { onMoveToGroup(ids, g) }, leading = { Spacer(Modifier.size(SwatchDimens.size).background(groupColor(g), ThemeShapes.circle) ) })
        SNav("New group", Icons.new_group, tileColor(0), { onNewGroup(ids) })
        SNav("Remove from groups", Icons.remove, tileColor(6), { onRemoveFromGroups(ids) })
    }
}

/**
 * Moves no tab itself: it clears moveIds and passes the same ids on through newGroupIds.
 */
internal fun onNewGroup(ids: Set<Int>) { Ui.moveIds = null; Ui.newGroupIds = ids }

internal fun onMoveToGroup(ids: Set<Int>, g: TabGroup) { Tabs.moveTabs(ids, g.id); Ui.moveIds = null; Ui.selected = null }

/**
 * Passes a null group id where onMoveToGroup passes g.id, and also clears selected.
 */
internal fun onRemoveFromGroups(ids: Set<Int>) { Tabs.moveTabs(ids, null); Ui.moveIds = null; Ui.selected = null }
