/*
 * Shows the group sheet's name field and color dots, each bound to a MutableState that the caller
 * owns and reads back. Companion setters write every edit into those states with no validation.
 */
package `fun`.harshit.keelbrowser.ui

import app.ui.AppTextField
import app.ui.Spacing as o_2
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

class GroupSheetContentB(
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
         * The index goes in as reported, with no range check against the available dots.
         */
        fun setGroupColor(index: Int, colorDelegate2: MutableState<Int>) {
            colorDelegate2.value = index
        }

        /**
         * An empty name is stored as is. Callers must handle blank names themselves.
         */
        fun setGroupName(nameDelegate2: MutableState<String>, name: String) {
            nameDelegate2.value = name
        }
    }
}
