package `fun`.harshit.keelbrowser.data

import kotlinx.serialization.Serializable

/**
 * One record in the downloads list.
 */
@Serializable
data class DownloadRec(val id: Long, val name: String, val url: String, val ts: Long)
