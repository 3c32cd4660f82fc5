package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.BrowserDialogs
import app.ui.Icons
import app.ui.Palette
import `fun`.harshit.keelbrowser.data.Suggestion

/**
 * Bookmarks get the bookmark icon in the accent tint; others get the site icon, muted.
 */
@Composable
internal fun BookmarkOrSiteIcon(suggestion: Suggestion) {
    BrowserDialogs.showIconRow(
        if (suggestion.bookmark) Icons.bookmarkIcon() else Icons.siteIcon(),
        null,
        tint = if (suggestion.bookmark) Palette.current().accent else Palette.current().muted,
    )
}
