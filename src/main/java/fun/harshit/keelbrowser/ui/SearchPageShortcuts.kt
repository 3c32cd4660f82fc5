/*
 * Lists the built-in hints, then each user shortcut with a remove button, and ends with a row that
 * sets addShortcut to true so the caller can open the add form.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.AppIcons
import app.ui.ListItem
import `fun`.harshit.keelbrowser.data.Shortcut
import `fun`.harshit.keelbrowser.data.Shortcuts
import `fun`.harshit.keelbrowser.data.Url

@Suppress("LongMethod")
@Composable
internal fun SearchPageShortcuts(shortcuts: List<Shortcut>, addShortcut: MutableState<Boolean>) {
    // Built-in hints show name over key and carry no remove action.
    Shortcuts.BUILTIN.forEach { hint ->
        ListItem(
            title = hint.name,
            detail = hint.key
        )
    }

    // User rows take their title from key, and "%s" becomes "q" before the host is read.
    shortcuts.forEach { s ->
        ListItem(
            title = s.key,
            // Host of the search address, or the raw template when none can be read from it.
            subtitle = Url.host(s.template.replace("%s", "q")) ?: s.template,
            trailing = { ShortcutRemoveButton(shortcuts, s) }
        )
    }

    SNav(
        title = "Add a shortcut",
        icon = AppIcons.addIcon,
        tint = tileColor(3),
        onClick = { addShortcut.value = true }
    )
}
