/*
 * Two single-line fields edit a shortcut's key and search address in caller-owned state, judging
 * errors from the key text and from whether the caller could build a Shortcut.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.ui.AppTextField
import app.ui.Spacing as InsetDimens
import `fun`.harshit.keelbrowser.data.Shortcut
import `fun`.harshit.keelbrowser.data.Shortcuts

@Suppress("LongParameterList", "LongMethod")
@Composable
internal fun SearchPageKeyFields(
    made: Shortcut?,
    key: MutableState<String>,
    tpl: MutableState<String>
) {
    // An empty key is not flagged, so the field starts clean; any other text goes through
    // Shortcuts.validKey.
    val keyErr = key.value.isNotEmpty() && !Shortcuts.validKey(key.value)
    AppTextField(
        value = key.value,
        onValueChange = { key.value = it },
        label = "Key",
        singleLine = true,
        isError = keyErr,
        supportingText = if (keyErr) "1 to 8 letters or digits" else null
    )

    // The address is flagged when made is null and the text passes 8 characters, with no
    // supporting text.
    AppTextField(
        value = tpl.value,
        onValueChange = { tpl.value = it },
        modifier = Modifier.padding(top = InsetDimens.insetB),
        label = "Search address",
        singleLine = true,
        isError = made == null && tpl.value.length > 8
    )
}
