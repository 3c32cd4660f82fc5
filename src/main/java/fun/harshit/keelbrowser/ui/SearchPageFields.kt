/*
 * Two single-line fields edit a search page's name and address template, writing each keystroke
 * straight into the caller's state holders.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.AppTextField

@Suppress("LongParameterList", "LongMethod")
@Composable
internal fun SearchPageFields(
    ok: Boolean,
    name: MutableState<String>,
    tpl: MutableState<String>
) {
    AppTextField(
        value = name.value,
        onValueChange = { name.value = it },
        label = "Name",
        singleLine = true
    )

    // An error shows only when ok is false and the text is past 8 characters, so a half-typed
    // "https:/" stays unflagged.
    AppTextField(
        value = tpl.value,
        onValueChange = { tpl.value = it },
        label = "Search address",
        singleLine = true,
        isError = !ok && tpl.value.length > 8,
        supportingText = if (!ok && tpl.value.length > 8) "Needs https:// and %s" else null
    )
}
