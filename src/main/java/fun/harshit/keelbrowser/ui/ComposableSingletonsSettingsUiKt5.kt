package `fun`.harshit.keelbrowser.ui

import B.D_2
import androidx.compose.runtime.Composable
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.tabs.Tabs

internal object ComposableSingletonsSettingsUiKt5 {

  internal val `lambda-1`: @Composable D_2.() -> Unit = {
      CustomColor("Accent", Prefs.customAccent, {
          // Store first so Tabs.applyTheme restyles tabs with the new accent colour.
          Prefs.customAccent = it
          Tabs.applyTheme()
      })
  }
}
