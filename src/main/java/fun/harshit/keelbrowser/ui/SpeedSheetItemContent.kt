/*
 * Lists every speed in VideoJs.SPEEDS as a choice row and marks the one equal to the shared rate
 * state. Picking a row updates that state and sends a speed command to the tab's page.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.ui.SelectableChip as ChoiceRow
import `fun`.harshit.keelbrowser.media.MediaJs
import `fun`.harshit.keelbrowser.media.VideoJs
import `fun`.harshit.keelbrowser.tabs.Tab

internal class SpeedSheetItemContent(
    private val tab: Tab,
    private val rateDelegate: MutableState<Double>
) {
    @Composable
    operator fun invoke() {
        // Selection uses exact Double equality, so a rate not in SPEEDS leaves no row marked.
        VideoJs.SPEEDS.forEach { rate ->
            // The click handler is recreated when the speed or the tab changes
            ChoiceRow(VideoJs.label(rate), rateDelegate.value == rate,
                remember(rate, tab) { { speedItemClickBody(rate, tab, rateDelegate) } })
        }
    }

  companion object {
    /**
     * The state is written first, so the selection moves even when the tab has no WebView and no
     * command is sent; the script's result is ignored.
     */
    private fun speedItemClickBody(rate: Double, tab: Tab, rateDelegate: MutableState<Double>): Unit {
        rateDelegate.value = rate
        tab.webView?.evaluateJavascript(MediaJs.command("speed", rate), null)
        return Unit
    }
  }
}
