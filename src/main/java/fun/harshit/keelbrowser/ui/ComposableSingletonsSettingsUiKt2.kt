/*
 * Supplies the background color editor as ColumnScope content for an SBlock. A picked color is
 * stored in Prefs.customInk, and then Tabs.applyTheme() is called.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.tabs.Tabs

internal object ComposableSingletonsSettingsUiKt2 {

  internal val `lambda-1`: @Composable ColumnScope.() -> Unit = {
      CustomColor("Background", Prefs.customInk, {
          Prefs.customInk = it
          Tabs.applyTheme()
      })
  }
}
