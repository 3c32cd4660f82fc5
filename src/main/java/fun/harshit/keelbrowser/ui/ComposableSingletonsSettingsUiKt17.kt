/*
 * A toggle for saving page text to the user's server, followed by a block holding the excluded
 * sites field from ComposableSingletonsSettingsUiKt16.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.AppIcons as Icons
import `fun`.harshit.keelbrowser.data.Prefs

internal object ComposableSingletonsSettingsUiKt17 {
  val content: @Composable () -> Unit = {
    fun onPageTextChanged(v: Boolean) {
      Prefs.pageText = v
    }
    SToggle("Save page text to my server", Prefs.pageText, { onPageTextChanged(it) }, Icons.readingList, tileColor(5))
    SBlock(content = ComposableSingletonsSettingsUiKt16.content)
  }
}
