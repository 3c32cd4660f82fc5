package `fun`.harshit.keelbrowser.data

import kotlinx.serialization.Serializable

/** A page saved to read later. */
@Serializable
data class ReadingItem(
    val url: String,
    val title: String,
    val ts: Long,
    val read: Boolean = false,
)
