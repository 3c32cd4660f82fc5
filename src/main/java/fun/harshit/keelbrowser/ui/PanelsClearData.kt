package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.layout.RowScope as A0_2
import androidx.compose.runtime.Composable
import app.ui.AppIcons
import app.ui.ActionButton
import `fun`.harshit.keelbrowser.data.BrowserData

@Composable
fun A0_2.PanelsClearData() {
    // No row while history is empty; tapping only sets Ui.clearDialog and clears nothing itself.
    if (BrowserData.history.isEmpty()) return
    ActionButton("Clear browsing data", { Ui.clearDialog = true }, icon = AppIcons.clearData)
}
