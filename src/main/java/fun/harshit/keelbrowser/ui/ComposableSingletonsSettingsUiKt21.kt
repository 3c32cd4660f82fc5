/*
 * Offers a segmented choice of theme for websites, built from the ThemeMode entries as id-to-label
 * pairs. A choice is stored in Prefs.themeMode before Tabs.applyTheme() is called.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.tabs.Tabs
import `fun`.harshit.keelbrowser.theme.ThemeMode

internal object ComposableSingletonsSettingsUiKt21 {

  internal val `lambda-1`: @Composable () -> Unit = {
      SSeg(
          "Websites",
          ThemeMode.entries.map { it.id to it.label },
          Prefs.themeMode,
          {
              Prefs.themeMode = it
              Tabs.applyTheme()
          }
      )
  }
}
