/*
 * Shows one row per saved offline page, and tapping a row opens the page and then calls onBack.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import `fun`.harshit.keelbrowser.data.Url
import `fun`.harshit.keelbrowser.web.Offline
import java.text.DateFormat
import java.util.Date
import app.ui.AppIcons as Icons
import app.ui.ListItem as SItem

@Composable
internal fun SavedPageList(format: DateFormat, onBack: () -> Unit) {
    for (page in Offline.pages.toList()) SItem(
        page.title,
        subtitle = "${Url.host(page.url) ?: ""} - ${format.format(Date(page.ts))} - ${page.bytes / 1024} KB",
        leading = tile(Icons.history, tileColor(3)),
        trailing = { SavedPageDeleteButton(page) },
        onClick = {
            Offline.open(page)
            onBack()
        },
        maxLines = 2,
    )
}
