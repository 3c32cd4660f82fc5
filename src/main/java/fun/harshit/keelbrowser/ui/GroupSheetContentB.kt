package `fun`.harshit.keelbrowser.ui

import app.ui.f1_2
import app.ui.o_2
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

/**
 * Same fields as GroupSheetContentA, also editing caller-owned state.
 */
class GroupSheetContentB(
    private val nameDelegate: MutableState<String>,
    private val colorDelegate: MutableState<Int>
) {
    @Composable
    operator fun invoke() {
        f1_2.m(
            nameDelegate.value,
            { setGroupName(nameDelegate, it) },
            label = "Group name",
            autoFocus = true
        )
        ColorDots(
            colorDelegate.value,
            { setGroupColor(it, colorDelegate) },
            Modifier.padding(top = o_2.b())
        )
    }

    companion object {
        /**
         * Takes the index before the state holder, the reverse of setGroupName's order.
         */
        fun setGroupColor(index: Int, colorDelegate2: MutableState<Int>) {
            colorDelegate2.value = index
        }

        fun setGroupName(nameDelegate2: MutableState<String>, name: String) {
            nameDelegate2.value = name
        }
    }
}
