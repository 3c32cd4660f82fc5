package `fun`.harshit.keelbrowser.ui

import B.A0_2
import androidx.compose.runtime.Composable
import uikit.AppIcons
import app.ui.BrowserDialogs
import `fun`.harshit.keelbrowser.data.BrowserData

@Composable
fun A0_2.PanelsClearData() {
    // No row while history is empty; tapping only sets Ui.clearDialog and clears nothing itself.
    if (BrowserData.history.isEmpty()) return
    BrowserDialogs.ActionRow({ Ui.clearDialog = true }, "Clear browsing data", icon = AppIcons.clearData())
}
