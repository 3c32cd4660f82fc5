package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.BrowserDialogs
import app.ui.Icons

/**
 * Row for the string at i, shown and passed on unchanged.
 */
@Composable
fun LazyItemScope.StringRow(
    i: Int,
    items: List<String>,
    onPick: (String) -> Unit,
) {
    val s = items[i]
    BrowserDialogs.showEntry(
        name = s,
        onClick = { onPick(s) },
        icon = { BrowserDialogs.showIconRow(Icons.searchIcon(), null) },
    )
}
