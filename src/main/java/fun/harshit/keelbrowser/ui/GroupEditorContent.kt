/*
 * Shows a one-line name field above a color picker, each writing edits straight into the caller's
 * MutableState, where the caller reads them back.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.ui.Spacing as InsetDimens
import app.ui.AppTextField as sheetTextField

internal class GroupEditorContent(val name: MutableState<String>, val color: MutableState<Int>) {
    @Composable operator fun invoke(scope: ColumnScope) {
        sheetTextField(name.value, { setName(name, it) }, singleLine = true)

        ColorDots(color.value, { setColor(it, color) }, modifier = Modifier.padding(top = InsetDimens.rowGap))
    }
}

internal fun setName(name: MutableState<String>, it: String) { name.value = it }

/**
 * Takes the new color first and the state second, the reverse of setName, so call sites must keep
 * this order.
 */
internal fun setColor(
    color: Int,
    s: MutableState<Int>,
) { s.value = color }
