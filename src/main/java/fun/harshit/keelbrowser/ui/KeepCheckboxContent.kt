/*
 * Shows a "Remember for this site" checkbox bound to keep, only when the prompt's canRemember is
 * true. Otherwise nothing is drawn and keep keeps whatever value the caller gave it.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.SelectableRow as rememberCheckbox
import `fun`.harshit.keelbrowser.tabs.PermPrompt

internal class KeepCheckboxContent(val prompt: PermPrompt, val keep: MutableState<Boolean>) {
    @Composable operator fun invoke(scope: ColumnScope) {
        if (prompt.canRemember)
            rememberCheckbox("Remember for this site", keep.value, { keep.value = it })
    }
}
