/*
 * Renders the single search-suggestions toggle, backed directly by Prefs.suggestions. Its subtitle
 * tells the user that what they type is sent to their search engine.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.AppIcons as SettingsIcons
import `fun`.harshit.keelbrowser.data.Prefs

internal object ComposableSingletonsSettingsUiKt20 {

  internal val `lambda-1`: @Composable () -> Unit = {
      SToggle(
          "Search suggestions",
          Prefs.suggestions,
          { Prefs.suggestions = it },
          SettingsIcons.suggestions,
          tileColor(0),
          "Sends what you type to your engine"
      )
  }
}
