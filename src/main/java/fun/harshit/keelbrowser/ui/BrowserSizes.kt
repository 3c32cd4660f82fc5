/*
 * Groups fixed dp sizes as named constants for browser layout.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.ui.unit.dp

object BrowserSizes {
    val swipeTab = 72.dp
    val chipLift = 96.dp
    val guardLift = 152.dp
    val tabCardMin = 148.dp
    val tileMin = 88.dp
}
