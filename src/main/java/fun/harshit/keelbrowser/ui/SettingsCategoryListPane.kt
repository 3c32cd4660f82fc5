package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import B.s0_2

/**
 * Category list with the shown category highlighted; picking a row stores its id in [sel].
 */
@Suppress("unused")
@Composable
internal fun SettingsCategoryListPane(scope: s0_2, shown: SettingsCat, sel: MutableState<String>) {
    // Keyed on sel, so the same callback is reused across recompositions until a different state
    // holder is passed.
    val onSelect = remember(sel) { { c: SettingsCat -> sel.value = c.id } }
    CategoryList(scope, shown, onSelect)
}
