/*
 * Builds the tool row from the VPN flag, rotator, group and active tab given at construction;
 * invoke() emits controls in order, and each tap delegates to Rotator, Tabs or Ui state.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import `fun`.harshit.keelbrowser.tabs.RotateLogic
import `fun`.harshit.keelbrowser.tabs.Rotator
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.TabGroup
import `fun`.harshit.keelbrowser.tabs.Tabs
import app.ui.AppIcons.add as addIcon
import app.ui.AppIconButton as iconButton
import app.ui.AppIcons.stop as stopIcon
import app.ui.SelectableChip as toolButton

/** Content of the tool row: VPN badge, rotation controls, the group's tabs and a
 *  New-tab button. Each tab button switches to that tab on tap. */
internal class ToolRowContent(
    private val vpnShown: Boolean,
    private val rot: Rotator,
    private val g: TabGroup?,
    private val tab: Tab,
) {
    @Composable
    operator fun invoke() {
        if (vpnShown) VpnBadge()
        // Rotation controls show only while the rotator runs on this very group; with no group
        // they stay hidden.
        if (rot.running && g != null && rot.groupId == g.id) {
            // Selected while rotating; a tap passes the inverted paused flag, toggling pause and
            // resume.
            toolButton(
                text = if (rot.paused) "Rotation paused" else "Rotating ${RotateLogic.label(rot.secs)}",
                selected = !rot.paused,
                onClick = { rot.pause(!rot.paused) },
                contentDescription = if (rot.paused) "Resume rotating" else "Pause rotating",
            )
            iconButton(
                icon = stopIcon,
                contentDescription = "Stop rotating",
                label = "Stop",
                onClick = { rot.stop() },
            )
        }
        if (g != null) {
            // Opens the group sheet via Ui.groupSheet and is never shown selected.
            toolButton(g.name, selected = false, onClick = { Ui.groupSheet = g }, swatch = groupColor(g), contentDescription = "Group ${g.name}, options")
            for (t in Tabs.tabsIn(g)) {
                val label = t.label.take(18) // truncate long tab labels
                // Only the tab whose id matches the active tab is selected; the description keeps
                // the full label.
                toolButton(label, selected = t.id == tab.id, onClick = { Tabs.select(t) }, contentDescription = "Tab ${t.label}")
            }
            // The new tab copies the active tab's incognito flag and joins this group.
            iconButton(icon = addIcon, contentDescription = "New tab in ${g.name}", label = "New", onClick = {
                Tabs.newTab(null, incognito = tab.incognito, group = g.id)
            })
        }
    }
}
