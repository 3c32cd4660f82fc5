package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.BrowserDialogs

@Suppress("LongParameterList", "LongMethod")
@Composable
internal fun SearchPageFields(
    ok: Boolean,
    name: MutableState<String>,
    tpl: MutableState<String>
) {
    BrowserDialogs.LabeledField(
        value = name.value,
        onChange = { name.value = it },
        label = "Name",
        single = true
    )

    BrowserDialogs.LabeledField(
        value = tpl.value,
        onChange = { tpl.value = it },
        label = "Search address",
        single = true,
        error = !ok && tpl.value.length > 8,
        support = if (!ok && tpl.value.length > 8) "Needs https:// and %s" else null
    )
}
