/*
 * Places one tab's speed choices inside an SBlock and passes the same rate state down unchanged.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import `fun`.harshit.keelbrowser.tabs.Tab

internal class SpeedSheetBlockContent(private val tab: Tab, private val rateDelegate: MutableState<Double>) {
    @Composable
    operator fun invoke() {
        SBlock { SpeedSheetItemHost(tab, rateDelegate)() }
    }
}
