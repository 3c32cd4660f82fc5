/*
 * Renders the query as a row with a search icon and a subtitle chosen by the shortcut flag.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.AppIcon
import app.ui.ListItem
import app.ui.AppIcons as Icons

// Row for the typed query itself.
@Composable
internal fun SearchQueryItem(q: String, viaShortcut: Boolean, onPick: (String) -> Unit) {
    // Shows the trimmed query but passes the untrimmed one to onPick, so " cats " displays "cats".
    ListItem(
        title = q.trim(),
        subtitle = if (viaShortcut) "Search with a shortcut" else "Open or search",
        onClick = { onPick(q) },
        leading = { AppIcon(Icons.searchIcon, null) },
    )
}
