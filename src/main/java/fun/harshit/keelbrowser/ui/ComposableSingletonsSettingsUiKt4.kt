package `fun`.harshit.keelbrowser.ui

import B.D_2
import androidx.compose.runtime.Composable
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.tabs.Tabs

internal object ComposableSingletonsSettingsUiKt4 {

  internal val `lambda-1`: @Composable D_2.() -> Unit = {
      CustomColor("Links", Prefs.customLink, {
          // Store first so Tabs.applyTheme restyles tabs with the new link colour.
          Prefs.customLink = it
          Tabs.applyTheme()
      })
  }
}
