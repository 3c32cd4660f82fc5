package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.layout.RowScope as A0_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.AppIcons
import app.ui.ActionButton
import `fun`.harshit.keelbrowser.data.BrowserData

@Composable
fun A0_2.PanelsClearData() {
    // No row while history is empty; tapping only sets Ui.clearDialog and clears nothing itself.
    if (BrowserData.history.isEmpty()) return
    // Takes what room the bar's other buttons leave, shortening its word rather than theirs.
    ActionButton("Clear browsing data", { Ui.clearDialog = true }, Modifier.weight(1f, fill = false), icon = AppIcons.clearData)
}
