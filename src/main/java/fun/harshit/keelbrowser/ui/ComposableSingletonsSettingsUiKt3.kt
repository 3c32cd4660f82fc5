/*
 * Supplies the text color editor as ColumnScope content for an SBlock. A picked color is written
 * to Prefs.customText first, and Tabs.applyTheme() runs after that.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.tabs.Tabs

internal object ComposableSingletonsSettingsUiKt3 {

  internal val `lambda-1`: @Composable ColumnScope.() -> Unit = {
      CustomColor("Text", Prefs.customText, {
          Prefs.customText = it
          Tabs.applyTheme()
      })
  }
}
