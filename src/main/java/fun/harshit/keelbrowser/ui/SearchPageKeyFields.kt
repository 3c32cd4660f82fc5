package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.ui.BrowserDialogs
import app.ui.InsetDimens
import `fun`.harshit.keelbrowser.data.Shortcut
import `fun`.harshit.keelbrowser.data.Shortcuts

@Suppress("LongParameterList", "LongMethod")
@Composable
internal fun SearchPageKeyFields(
    made: Shortcut?,
    key: MutableState<String>,
    tpl: MutableState<String>
) {
    // An empty key is not marked as an error, so a blank form starts clean; otherwise the key must
    // pass Shortcuts.validKey.
    val keyErr = key.value.isNotEmpty() && !Shortcuts.validKey(key.value)
    BrowserDialogs.LabeledField(
        value = key.value,
        onChange = { key.value = it },
        label = "Key",
        single = true,
        error = keyErr,
        support = if (keyErr) "1 to 8 letters or digits" else null
    )

    // A null made marks the address as unusable, but like the other field it is flagged only past
    // 8 characters.
    BrowserDialogs.LabeledField(
        value = tpl.value,
        onChange = { tpl.value = it },
        modifier = Modifier.padding(top = InsetDimens.getInsetB()),
        label = "Search address",
        single = true,
        error = made == null && tpl.value.length > 8
    )
}
