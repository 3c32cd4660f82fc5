/*
 * Builds the press and long-press modifier for the front of a tab card and decides what a tap
 * does, based on whether multi-select is active.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.pressWithMenu
import app.ui.ExpandedStateHolder
import app.ui.ThemeShapes
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs

internal class TabCardFrontContent(
    private val menu: ExpandedStateHolder,
    private val t: Tab,
    private val onPicked: () -> Unit,
) {

    @Composable
    operator fun invoke(): Modifier {
        return Modifier.pressWithMenu(
            menu = menu,
            onClick = { toggleSelected(t, onPicked) },
            shape = ThemeShapes.card(),
            label = "Open ${t.label}",
            menuLabel = "Tab options",
        )
    }

    companion object {
        /**
         * If Ui.selected is non-null, a tap only toggles this tab's id in that set, so {3} becomes
         * {} and {} becomes {3}. If it is null, the tap selects the tab and then calls onPicked.
         */
        fun toggleSelected(t: Tab, onPicked: () -> Unit) {
            val selected = Ui.selected
            if (selected != null) {
                val id = t.id
                Ui.selected = if (selected.contains(id)) {
                        selected.filter { it != id }.toSet()
                    } else {
                        selected + id
                    }
            } else {
                Tabs.select(t)
                onPicked()
            }
        }
    }
}
