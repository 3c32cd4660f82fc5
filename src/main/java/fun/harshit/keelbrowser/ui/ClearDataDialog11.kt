package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import `fun`.harshit.keelbrowser.data.ClearRange

/**
 * Options are keyed by enum name, so every ClearRange entry shows, in declaration order.
 */
class ClearDataDialog1(val range: MutableState<ClearRange>) : Function2<Composer, Int, Unit> {
    @Composable
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) = SSeg(
        label = "History from",
        options = ClearRange.entries.map { it.name to it.label },
        selected = range.value.name,
        onSelect = { name -> range.value = ClearRange.entries.first { it.name == name } },
    )
}
