/*
 * Shows two labelled one-line fields, Name then Address, that write each keystroke into the
 * caller's title and address MutableState. Those holders keep the edited values.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.ui.Spacing as InsetDimens
import app.ui.AppTextField as sheetTextField

internal class GroupFieldsContent(val title: MutableState<String>, val address: MutableState<String>) {
    @Composable operator fun invoke(scope: ColumnScope) {

        sheetTextField(title.value, { setTitle(title, it) }, label = "Name", singleLine = true)

        sheetTextField(address.value, { setAddress(address, it) }, modifier = Modifier.padding(top = InsetDimens.fieldGap), label = "Address", singleLine = true)
    }
}

/**
 * Both setters only assign the typed text, with no trimming or validation, so empty text is stored
 * as is.
 */
internal fun setAddress(
    address: MutableState<String>,
    it: String,
) { address.value = it }

internal fun setTitle(
    title: MutableState<String>,
    it: String,
) { title.value = it }
