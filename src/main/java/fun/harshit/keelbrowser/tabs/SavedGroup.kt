package `fun`.harshit.keelbrowser.tabs

import kotlinx.serialization.Serializable

/**
 * Persisted shape of a tab group. [color] is stored as a plain int.
 */
@Serializable
internal class SavedGroup(
    val id: Int,
    val name: String,
    val color: Int,
    val collapsed: Boolean = false,
)
