/*
 * Lazy-list row that shows the string at index i with a search icon and hands that string to
 * onPick.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.AppIcon
import app.ui.ListItem
import app.ui.AppIcons as Icons

@Composable
fun LazyItemScope.StringRow(
    i: Int,
    items: List<String>,
    onPick: (String) -> Unit,
) {
    // i must be a valid index into items.
    val s = items[i]
    ListItem(
        title = s,
        onClick = { onPick(s) },
        leading = { AppIcon(Icons.searchIcon, null) },
    )
}
