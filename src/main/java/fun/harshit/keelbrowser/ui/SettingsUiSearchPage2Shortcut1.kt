/*
 * Shows the remove button for a shortcut row. A click writes Prefs.shortcuts anew, encoded from
 * the given list minus this shortcut.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.ActionButton as SSpace
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.data.Shortcut
import `fun`.harshit.keelbrowser.data.Shortcuts

/** The remove button of a shortcut row. */
@Composable
internal fun SettingsUiSearchPage2Shortcut1(shortcuts: List<Shortcut>, shortcut: Shortcut) {
    SSpace(
        "Remove",
        onClick = remember(shortcuts, shortcut) {
            {
                // The filter matches by key, so it drops every entry sharing this shortcut's key.
                Prefs.shortcuts = Shortcuts.encode(shortcuts.filterNot { it.key == shortcut.key })
                Unit
            }
        })
}
