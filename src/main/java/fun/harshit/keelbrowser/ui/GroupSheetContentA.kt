/*
 * Shows a group sheet's edit fields: a name text field and a row of color dots. Each control reads
 * its caller-owned MutableState and writes edits straight back, so the caller reads the result
 * from its own state.
 */
package `fun`.harshit.keelbrowser.ui

import app.ui.AppTextField
import app.ui.Spacing as o_2
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

class GroupSheetContentA(
    private val nameDelegate: MutableState<String>,
    private val colorDelegate: MutableState<Int>
) {
    @Composable
    operator fun invoke() {
        AppTextField(
            nameDelegate.value,
            { setGroupName(nameDelegate, it) },
            label = "Group name",
            autoFocus = true
        )
        ColorDots(
            colorDelegate.value,
            { setGroupColor(it, colorDelegate) },
            Modifier.padding(top = o_2.compact())
        )
    }

    companion object {
        /**
         * Stores any string unchanged, including an empty one. No trimming or length check happens
         * here.
         */
        fun setGroupName(nameDelegate2: MutableState<String>, name: String) {
            nameDelegate2.value = name
        }

        fun setGroupColor(index: Int, colorDelegate: MutableState<Int>) {
            // Stores whatever index ColorDots reports. Nothing here checks it against the number
            // of dots.
            colorDelegate.value = index
        }
    }
}
