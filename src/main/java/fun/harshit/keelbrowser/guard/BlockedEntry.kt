package `fun`.harshit.keelbrowser.guard

import kotlinx.serialization.Serializable

/** One blocked site plus its hit tally. */
@Serializable
data class BlockedEntry(
    val host: String,
    val added: Long,
    val paused: Boolean = false,
    val count: Int = 0,
    val last: Long = 0,
)
