/*
 * Draws the forward arrow on its own, tinted activeTint when tab.canForward is true and
 * inactiveTint otherwise, the same rule the wide address row applies to its Forward button.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.AppTheme as AppColors
import app.ui.AppIcons as ArrowIcons
import app.ui.AppIcon
import `fun`.harshit.keelbrowser.tabs.Tab

internal class BottomBarForwardIcon(private val tab: Tab) {
    @Composable
    fun Content() {
        AppIcon(
            ArrowIcons.forward,
            null,
            tint = if (tab.canForward) AppColors.current().activeTint
            else AppColors.current().inactiveTint,
        )
    }
}
