/*
 * Lazy-list row for the suggestion at index i, showing its title, its displayed URL and a bookmark
 * or site icon.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.ListItem
import `fun`.harshit.keelbrowser.data.Suggestion
import `fun`.harshit.keelbrowser.data.Url

@Composable
fun LazyItemScope.SuggestionRow(
    i: Int,
    items: List<Suggestion>,
    onPick: (String) -> Unit,
) {
    val suggestion = items[i]
    // Picking sends the raw URL, not the Url.display text shown in the subtitle.
    ListItem(
        title = suggestion.title,
        subtitle = Url.display(suggestion.url),
        onClick = { onPick(suggestion.url) },
        leading = { BookmarkOrSiteIcon(suggestion) },
    )
}
