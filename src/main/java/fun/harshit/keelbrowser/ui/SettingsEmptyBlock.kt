/*
 * Row-scoped composable; calling it adds nothing to the row.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.layout.RowScope as A0_2
import androidx.compose.runtime.Composable

@Composable
fun A0_2.SettingsEmptyBlock() {
    // Renders nothing.
}
