/*
 * Draws the back face of a tab card: a title and one button per chip action, laid over an
 * invisible copy of the front face so both faces share the same size. Closing the face always goes
 * through menu.expandedState. Tapping any empty part of the face sets it to false, and each action
 * button sets it to false before running the chip's own action.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.style.TextOverflow
import app.ui.ActionButton
import app.ui.ButtonVariant
import app.ui.Section
import app.ui.pressClickable
import app.ui.AppTheme as BrowserTheme
import app.ui.ChipConfig
import app.ui.ExpandedStateHolder
import app.ui.Spacing as InsetDimens
import app.ui.ThemeShapes
import `fun`.harshit.keelbrowser.tabs.Tab

/**
 * Back face of the card.
 */
internal class TabCardBodyContent(
    private val menu: ExpandedStateHolder,
    private val t: Tab,
    private val items: List<ChipConfig>,
) {

    @Composable
    operator fun invoke() {
        Box {
            // Invisible copy of the front face, so the back face takes the same size.
            Box(
                modifier = Modifier.alpha(0f).clearAndSetSemantics { },
            ) {
                // onPicked is a no-op because this copy is transparent and hidden from
                // accessibility, so it never takes real input.
                TabCardFront(
                    t = t,
                    menu = menu,
                    onPicked = {},
                )
            }
            val shape = ThemeShapes.card()
            val dark = BrowserTheme.palette().isDark
            // The selector always works out to 1, so the middle branch is used: surfaceDark in a
            // dark palette and surface otherwise.
            val background = when (1.coerceIn(0, 2)) {
                0 -> BrowserTheme.palette().surface
                1 -> if (dark) BrowserTheme.palette().surfaceDark else BrowserTheme.palette().surface
                else -> if (dark) {
                    lerp(BrowserTheme.palette().surfaceDark, BrowserTheme.palette().tint, 0.065f)
                } else {
                    BrowserTheme.palette().surfaceRaised
                }
            }
            // matchParentSize sizes the column to the Box, and the Box takes its size from the
            // hidden front copy. Clip comes before background so the fill follows the card shape.
            // pressClickable comes before padding, so the whole face, insets included, turns the
            // card back. The scroll lets a long action list fit inside the fixed height.
            Column(
                modifier = Modifier
                        .matchParentSize()
                        .clip(shape)
                        .background(background, shape)
                        .pressClickable(
                    onClick = {
                        menu.expandedState.value = false
                    },
                    shape = shape,
                    label = "Turn the card back",
                )
                    .padding(InsetDimens.insetC)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(InsetDimens.gap),
            ) {
                // One line only, so a long tab label is cut with an ellipsis and the row height
                // stays fixed.
                Text(
                    text = t.label,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = BrowserTheme.palette().type.title,
                )
                // The menu is closed before onAction runs, so the card has already flipped back by
                // the time the action takes effect.
                Section(
                    content = {
                        items.forEach { item ->
                            ActionButton(
                                text = item.label,
                                variant = ButtonVariant.Ghost,
                                onClick = {
                                    menu.expandedState.value = false
                                    item.onAction()
                                },
                                contentDescription = item.label,
                            )
                        }
                    },
                )
            }
        }
    }
}
