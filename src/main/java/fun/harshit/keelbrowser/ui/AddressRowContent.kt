/*
 * Draws one tab's address row. In the wide layout it places back and forward buttons before the
 * omnibox, and the tabs button and page menu after it. The caller owns three MutableState holders:
 * field holds the text being edited, focused drives the omnibox's focused look, and hadFocus
 * records whether the field actually gained focus. Committing text calls Tabs.go on this tab and
 * then stopEditing.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import app.ui.AppTheme as AppColors
import app.ui.AppIcons as ArrowIcons
import app.ui.AppIcon
import app.ui.AppIconButton
import app.ui.Spacing as InsetDimens
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs
import androidx.compose.ui.text.input.TextFieldValue as ThemeConfig2

/**
 * Writes to the MutableState holders also recompose any other composable that reads them.
 */
internal class AddressRowContent(
    private val wide: Boolean,
    private val tab: Tab,
    private val stopEditing: () -> Unit,
    private val startEdit: () -> Unit,
    private val focused: MutableState<Boolean>,
    private val field: MutableState<ThemeConfig2>,
    private val hadFocus: MutableState<Boolean>,
) {
    @Composable
    fun Content() {
        Row(
            modifier =
                Modifier.fillMaxWidth()
                    .padding(horizontal = InsetDimens.insetB, vertical = InsetDimens.defaultSpacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Back / Forward sit in the row only in the wide layout.
            if (wide) {
                // Both buttons are disabled when the tab has no history in that direction.
                AppIconButton(
                    { Tabs.back(tab) },
                    "Back",
                    enabled = tab.canBack,
                    icon = ArrowIcons.back,
                    label = "Back",
                )
                // Forward's tint follows canForward to match the enabled state.
                AppIconButton(
                    { Tabs.forward(tab) },
                    "Forward",
                    enabled = tab.canForward,
                    label = "Forward",
                    content = {
                        AppIcon(
                            ArrowIcons.forward,
                            null,
                            tint = if (tab.canForward) AppColors.current().activeTint
                            else AppColors.current().inactiveTint,
                        )
                    },
                )
            }
            // Reading .value here makes Content recompose whenever focused or field changes.
            val omniboxFocused = focused.value
            val fieldState = field.value

            // The weight(1f) modifier lets the omnibox take whatever width the optional buttons
            // leave over.
            Omnibox(
                tab = tab,
                focused = omniboxFocused,
                field = fieldState,
                modifier =
                    Modifier.weight(1f).onFocusChanged {
                        // Losing a focus the field had ends the focused state.
                        if (it.isFocused) {
                            // An unfocused event that arrives before the field was ever focused
                            // leaves focused untouched, because hadFocus is still false.
                            hadFocus.value = true
                        } else if (hadFocus.value) {
                            hadFocus.value = false
                            // hadFocus was cleared just before this, so further unfocused events
                            // will not reset focused again until the field regains focus.
                            focused.value = false
                        }
                    },
                onChange = { field.value = it },
                onCommit = {
                    Tabs.go(tab, it)
                    stopEditing()
                },
                onStartEdit = startEdit,
            )
            // Tabs button and page menu sit in the row only in the wide layout.
            if (wide) {
                TabsButton()
                PageMenu(tab)
            }
        }
    }
}
