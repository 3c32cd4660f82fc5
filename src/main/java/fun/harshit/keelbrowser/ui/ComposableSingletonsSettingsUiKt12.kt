/*
 * A single toggle for most visited sites on the start page; its handler only writes
 * Prefs.homeTiles and calls no refresh.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.AppIcons as Icons
import `fun`.harshit.keelbrowser.data.Prefs

internal object ComposableSingletonsSettingsUiKt12 {
  val content: @Composable () -> Unit = {
    fun onHomeTilesChanged(v: Boolean) {
      Prefs.homeTiles = v
    }
    SToggle("Most visited on the start page", Prefs.homeTiles, { onHomeTilesChanged(it) }, Icons.mostVisited, tileColor(4))
  }
}
