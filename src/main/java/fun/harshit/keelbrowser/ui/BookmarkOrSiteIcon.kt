/*
 * Picks the leading icon for a suggestion: bookmarked entries get the bookmark icon in the theme
 * accent tint, all others get the site icon in muted tint.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.AppIcon
import app.ui.AppIcons as Icons
import app.ui.AppTheme as Palette
import `fun`.harshit.keelbrowser.data.Suggestion

@Composable
internal fun BookmarkOrSiteIcon(suggestion: Suggestion) {
    AppIcon(
        if (suggestion.bookmark) Icons.bookmarkIcon else Icons.siteIcon,
        null,
        tint = if (suggestion.bookmark) Palette.current().accent else Palette.current().muted,
    )
}
