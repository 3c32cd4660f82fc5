/*
 * Holds a tab group's name, colour and collapsed flag in Compose state, seeded from the
 * constructor, so observing UI recomposes whenever one changes.
 */
package `fun`.harshit.keelbrowser.tabs

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** A named, coloured tab group. */
class TabGroup(val id: Int, name: String, color: Int, collapsed: Boolean = false) {
    var name by mutableStateOf(name)
    var color by mutableIntStateOf(color)
    var collapsed by mutableStateOf(collapsed)
}
