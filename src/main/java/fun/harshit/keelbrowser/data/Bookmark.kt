package `fun`.harshit.keelbrowser.data

import kotlinx.serialization.Serializable

// ── Data models ───────────────────────────────────────────────────────────────

@Serializable
data class Bookmark(
    val url: String,
    val title: String,
    val ts: Long,
)
