package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.Section as ChoiceGroup
import `fun`.harshit.keelbrowser.tabs.Tab

/**
 * Wraps SpeedSheetItemContent for the same tab and rateDelegate inside a choice group, adding no
 * state of its own.
 */
internal class SpeedSheetItemHost(private val tab: Tab, private val rateDelegate: MutableState<Double>) {
    @Composable
    operator fun invoke() {
        ChoiceGroup { SpeedSheetItemContent(tab, rateDelegate)() }
    }
}
