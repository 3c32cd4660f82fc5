/*
 * Settings rows that lead to downloads, the reading list and saved pages. The first two clear
 * Ui.settings and then call Ui.openPanel with a panel number, so the settings screen closes before
 * the panel opens.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.AppIcons as Icons
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.web.Offline
import `fun`.harshit.keelbrowser.web.ReadingList

internal object ComposableSingletonsSettingsUiKt10 {
  val content: @Composable () -> Unit = {
    fun openDownloads() {
      Ui.settings = false
      Ui.openPanel(3)
    }
    fun openReadingList() {
      Ui.settings = false
      Ui.openPanel(4)
    }
    fun openSavedPages() {
      // Unlike the other two rows, this leaves Ui.settings as it is; the row's subtitle counts
      // Offline.pages, such as "2 saved" for two pages, or a description when there are none.
      Ui.saved = true
    }
    // The count badge is only shown when there is something to count
    SNav("Downloads", Icons.downloads, tileColor(0), { openDownloads() }, badge = BrowserData.downloads.size.takeIf { it > 0 }?.toString())
    SNav("Reading list", Icons.readingList, tileColor(2), { openReadingList() }, badge = ReadingList.items.size.takeIf { it > 0 }?.toString())
    SNav("Saved pages", Icons.savedPages, tileColor(3), { openSavedPages() }, if (Offline.pages.isEmpty()) "Pages saved for offline reading" else "${Offline.pages.size} saved")
  }
}
