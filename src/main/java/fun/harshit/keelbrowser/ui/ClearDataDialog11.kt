/*
 * Shows a segmented choice over every ClearRange entry, keyed by name and labelled by label, and
 * stores the picked entry in range.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import `fun`.harshit.keelbrowser.data.ClearRange

class ClearDataDialog1(val range: MutableState<ClearRange>) {
    /**
     * Picked names are mapped back with first, which throws if no entry matches.
     */
    @Composable
    operator fun invoke() = SSeg(
        label = "History from",
        options = ClearRange.entries.map { it.name to it.label },
        value = range.value.name,
        onValueChange = { name -> range.value = ClearRange.entries.first { it.name == name } },
    )
}
