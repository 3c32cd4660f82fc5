/*
 * Edits three MutableState holders owned by the caller, who reads secs, custom and reload back
 * from them. Picking a preset writes secs and clears custom. Typing writes only custom.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.ui.Section as ChoiceGroup
import app.ui.SelectableChip as ChoiceRow
import app.ui.AppTextField as InlineTextField
import app.ui.Spacing as InsetDimens
import app.ui.SelectableRow as SwitchRow
import `fun`.harshit.keelbrowser.tabs.RotateLogic

// The tab rotation dialog: preset intervals, a custom interval in
// seconds, and whether each page is reloaded when its turn comes.
@Composable
internal fun RotateDialogContent(
    custom: MutableState<String>,
    reload: MutableState<Boolean>,
    secs: MutableState<Int>,
) {
    ChoiceGroup {
        RotateLogic.presets.forEach { p ->
            val label = RotateLogic.label(p)
            // A chip shows as chosen only while the trimmed custom text is empty. So if secs
            // matches a preset but custom holds "45", no chip is highlighted.
            ChoiceRow(
                label,
                custom.value.trim().isEmpty() && secs.value == p,
                remember(secs, p, custom) {
                    {
                        secs.value = p
                        // Clearing the typed text is what lets the picked chip show as selected.
                        custom.value = ""
                    }
                },
            )
        }
    }
    // Text is stored exactly as typed, without trimming or parsing, and secs is left unchanged.
    InlineTextField(
        custom.value,
        remember(custom) { { s: String -> custom.value = s } },
        Modifier.padding(top = InsetDimens.insetC),
        label = "Custom seconds (3 to 3600)",
        singleLine = true,
    )
    SwitchRow(
        "Reload each page when it comes up",
        reload.value,
        remember(reload) { { v: Boolean -> reload.value = v } },
    )
}
