/*
 * Shows one fixed About row with the app name, version and engine note, using the first tile
 * colour.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.AppIcons as Icons
import app.ui.ListItem as infoRow

internal object ComposableSingletonsSettingsUiKt14 {
  val content: @Composable () -> Unit = {
    infoRow("Keel Browser 0.20.0", subtitle = "WebView engine, themed by the Keel launcher", leading = tile(Icons.about, tileColor(0)))
  }
}
