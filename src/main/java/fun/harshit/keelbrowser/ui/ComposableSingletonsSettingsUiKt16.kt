/*
 * An editable list of sites whose page text is never saved, one per line, shown inside the page
 * text settings block.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.ui.AppTextField as textField
import `fun`.harshit.keelbrowser.data.Prefs

internal object ComposableSingletonsSettingsUiKt16 {
  val content: @Composable ColumnScope.() -> Unit = {
    val excludeState = remember { mutableStateOf(Prefs.pageTextExclude) }
    var exclude by excludeState
    fun onPageTextExcludeChanged(v: String) {
      // The state and the preference are updated together so the shown text and the stored value
      // match; unlike the user agent field, no length cap is applied.
      exclude = v
      Prefs.pageTextExclude = v
    }
    textField(exclude, { onPageTextExcludeChanged(it) }, Modifier.fillMaxWidth(), "Sites never saved (one per line)", maxLines = 3)
  }
}
