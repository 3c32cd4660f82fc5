/*
 * A labelled delete icon button that removes one saved page through Offline.delete, with the page
 * title in its text.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import `fun`.harshit.keelbrowser.web.Offline
import `fun`.harshit.keelbrowser.web.SavedPage
import app.ui.AppIconButton as Confirm
import app.ui.AppIcons as Icons

@Composable
internal fun SavedPageDeleteButton(page: SavedPage) {
    Confirm({ Offline.delete(page) }, "Delete saved page ${page.title}", icon = Icons.delete, label = "Delete")
}
