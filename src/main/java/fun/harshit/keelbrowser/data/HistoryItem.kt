/*
 * Serializable history entry holding a URL, title, timestamp ts and a visit count defaulting to
 * one.
 */
package `fun`.harshit.keelbrowser.data

import kotlinx.serialization.Serializable

@Serializable
data class HistoryItem(val url: String, val title: String, val ts: Long, val visits: Int = 1)
