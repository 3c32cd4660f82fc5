package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import `fun`.harshit.keelbrowser.tabs.RotateLogic
import `fun`.harshit.keelbrowser.tabs.Rotator
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.TabGroup
import `fun`.harshit.keelbrowser.tabs.Tabs
import widgets.addIcon
import widgets.iconButton
import widgets.stopIcon
import widgets.toolButton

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
        // Rotation controls appear only while rotation runs on this same group; another group's
        // rotation shows nothing here.
        if (rot.running && g != null && rot.groupId == g.id) {
            toolButton(
                label = if (rot.paused) "Rotation paused" else "Rotating ${RotateLogic.label(rot.secs)}",
                active = !rot.paused,
                onClick = { rot.pause(!rot.paused) },
                desc = if (rot.paused) "Resume rotating" else "Pause rotating",
            )
            iconButton(
                icon = stopIcon(),
                desc = "Stop rotating",
                onClick = { rot.stop() },
            )
        }
        if (g != null) {
            // Tapping the group button opens its options sheet; it is never shown as active.
            toolButton(g.name, active = false, onClick = { Ui.setGroupSheet(g) }, bg = groupColor(g), desc = "Group ${g.name}, options")
            for (t in Tabs.tabsIn(g)) {
                val label = t.label.take(18) // truncate long tab labels
                // The description keeps the full label, so screen readers hear it untruncated.
                toolButton(label, active = t.id == tab.id, onClick = { Tabs.select(t) }, desc = "Tab ${t.label}")
            }
            // A new tab keeps the current tab's incognito mode and joins this group.
            iconButton(icon = addIcon(), desc = "New tab in ${g.name}", onClick = {
                Tabs.newTab(null, incognito = tab.incognito, groupId = g.id)
            })
        }
    }
}
