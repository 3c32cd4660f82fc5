/*
 * Design-system pieces the settings screens call that the other app/ui files do not hold: the
 * swipe-to-remove row.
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

/**
 * Row that runs action when swiped from the end towards the start: text and icon show on the colour
 * under the row (durationMs holds Color's bits), onShown runs and, when label is given, a snack says
 * it, with Undo when onAction is given. The row springs back, so the caller removes it from its list.
 */
@Suppress("DEPRECATION")
@Composable
fun SwipeRow(action: ActionMessage, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    val snack = PanelLayouts.sharedScope.current
    val current by rememberUpdatedState(action)
    val state = rememberSwipeToDismissBoxState(confirmValueChange = { value ->
        if (value == SwipeToDismissBoxValue.EndToStart) {
            current.onShown()
            current.label?.let { snack.onRequest(it, if (current.onAction != null) "Undo" else null, current.onAction) }
        }
        false
    })
    SwipeToDismissBox(
        state,
        backgroundContent = {
            Row(
                Modifier.fillMaxSize().background(Color(current.durationMs.toULong())).padding(horizontal = Spacing.large),
                Arrangement.spacedBy(Spacing.small, Alignment.End),
                Alignment.CenterVertically,
            ) {
                Text(current.text, color = Color.White, style = AppTypography.label)
                AppIcon(current.icon, null, tint = Color.White)
            }
        },
        modifier = modifier,
        enableDismissFromStartToEnd = false,
    ) { content() }
}
