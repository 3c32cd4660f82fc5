/*
 * A text field for a custom user agent, stored in Prefs and passed on through
 * WebFactory.applyLiveSettings on every edit.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.AppTextField as textField
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.web.UaBuilder
import `fun`.harshit.keelbrowser.web.WebFactory

internal object ComposableSingletonsSettingsUiKt15 {
  val content: @Composable ColumnScope.() -> Unit = {
    fun onUaCustomChanged(v: String) {
      // Stored user agent is capped at 400 characters
      Prefs.uaCustom = v.take(400)
      // This runs on each keystroke, so a partial value is applied at once; the supporting text
      // asks UaBuilder.validCustom whether the stored value is usable yet.
      WebFactory.applyLiveSettings()
    }
    textField(Prefs.uaCustom, { onUaCustomChanged(it) }, Modifier.fillMaxWidth(), "Custom user agent", supportingText = if (UaBuilder.validCustom(Prefs.uaCustom)) "In use" else "Needs 20 to 400 plain characters; until then Chrome is used")
  }
}
