/*
 * Renders the data-clearing rows: a Prefs-backed toggle for clearing on close, and a nav row
 * marked danger. The nav row's action only sets Ui.clearDialog to true and clears nothing itself.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.AppIcons as SettingsIcons
import `fun`.harshit.keelbrowser.data.Prefs

internal object ComposableSingletonsSettingsUiKt19 {

  internal val `lambda-1`: @Composable () -> Unit = {
      SToggle(
          "Clear data when the browser closes",
          Prefs.clearOnExit,
          { Prefs.clearOnExit = it },
          SettingsIcons.clearOnExit,
          tileColor(2)
      )
      SNav("Clear browsing data", SettingsIcons.clearData, tileColor(6), { Ui.clearDialog = true }, danger = true)
  }
}
