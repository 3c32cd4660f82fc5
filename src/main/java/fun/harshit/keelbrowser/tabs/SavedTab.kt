package `fun`.harshit.keelbrowser.tabs

import kotlinx.serialization.Serializable

/**
 * Serialized form of a single tab: its URL and title plus group, desktop-mode
 * and pinned flags.
 */
@Serializable
class SavedTab(
    val id: Int,
    val url: String,
    val title: String,
    val group: Int? = null,
    val desktop: Boolean = false,
    val pinned: Boolean = false,
)
