/*
 * Shows three navigation rows that hand bookmark export, full backup export and file import to the
 * activity's methods; with no activity each tap does nothing.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.AppIcons
import `fun`.harshit.keelbrowser.MainActivity

object DownloadsPageContent {
    @Composable
    fun Render(act: MainActivity?) {
        // Each click lambda is remembered per activity, so it is rebuilt only when the activity
        // changes.
        SNav("Export bookmarks", AppIcons.bookmarkExport, tileColor(4), remember(act) { { if (act != null) act.exportBookmarksHtml() } }, "A bookmarks file other browsers can import")
        SNav("Export a full backup", AppIcons.backup, tileColor(5), remember(act) { { if (act != null) act.exportBackup() } }, "Bookmarks, history and site settings as one file")
        SNav("Import from a file", AppIcons.fileImport, tileColor(1), remember(act) { { if (act != null) act.importFile() } }, "Bookmarks (HTML) or a Keel Browser backup")
    }
}
