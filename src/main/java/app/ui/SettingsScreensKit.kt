/*
 * Design-system pieces the settings screens call that the other app/ui files do not hold: the
 * swipe-to-remove row and its action.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * What a swipe does: label and icon shown on color under the row, then onSwipe runs and, when
 * message is given, a snack says it, with Undo when onUndo is given.
 */
class SwipeAction(
    val label: String,
    val icon: ImageVector,
    val color: Color,
    val onSwipe: () -> Unit,
    val message: String? = null,
    val onUndo: (() -> Unit)? = null,
)

/**
 * Row that runs action when swiped from the end towards the start; the row springs back, so the
 * caller removes it from its list.
 */
@Suppress("DEPRECATION")
@Composable
fun SwipeRow(action: SwipeAction, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    val snack = PanelLayouts.sharedScope.current
    val current by rememberUpdatedState(action)
    val state = rememberSwipeToDismissBoxState(confirmValueChange = { value ->
        if (value == SwipeToDismissBoxValue.EndToStart) {
            current.onSwipe()
            current.message?.let { snack.onRequest(it, if (current.onUndo != null) "Undo" else null, current.onUndo) }
        }
        false
    })
    SwipeToDismissBox(
        state,
        backgroundContent = {
            Row(
                Modifier.fillMaxSize().background(current.color).padding(horizontal = Spacing.large),
                Arrangement.spacedBy(Spacing.small, Alignment.End),
                Alignment.CenterVertically,
            ) {
                Text(current.label, color = Color.White, style = AppTypography.label)
                AppIcon(current.icon, null, tint = Color.White)
            }
        },
        modifier = modifier,
        enableDismissFromStartToEnd = false,
    ) { content() }
}
