package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.BrowserDialogs
import app.ui.Icons

// Row for the typed query itself.
@Composable
private fun SearchQueryItem(q: String, viaShortcut: Boolean, onPick: (String) -> Unit) {
    // Shows the trimmed query but passes the untrimmed one to onPick.
    BrowserDialogs.showEntry(
        name = q.trim(),
        description = if (viaShortcut) "Search with a shortcut" else "Open or search",
        onClick = { onPick(q) },
        icon = { BrowserDialogs.showIconRow(Icons.searchIcon(), null) },
    )
}
