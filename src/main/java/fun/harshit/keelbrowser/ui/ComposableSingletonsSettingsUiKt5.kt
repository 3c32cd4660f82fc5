/*
 * Supplies the accent color editor as ColumnScope content for an SBlock. A picked color is written
 * to Prefs.customAccent first, and Tabs.applyTheme() runs after that.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.tabs.Tabs

internal object ComposableSingletonsSettingsUiKt5 {

  internal val `lambda-1`: @Composable ColumnScope.() -> Unit = {
      CustomColor("Accent", Prefs.customAccent, {
          Prefs.customAccent = it
          Tabs.applyTheme()
      })
  }
}
