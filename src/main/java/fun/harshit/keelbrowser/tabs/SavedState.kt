package `fun`.harshit.keelbrowser.tabs

import kotlinx.serialization.Serializable

/**
 * Serialized snapshot of the tab model.
 *
 * [closed] holds the recently-closed tabs and defaults to empty when absent.
 */
@Serializable
internal class SavedState(
    val tabs: List<SavedTab>,
    val groups: List<SavedGroup>,
    val active: Int,
    val nextId: Int,
    val nextGroup: Int,
    val closed: List<SavedTab> = emptyList(),
)
