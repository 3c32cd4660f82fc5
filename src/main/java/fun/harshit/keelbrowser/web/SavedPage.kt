package `fun`.harshit.keelbrowser.web

import kotlinx.serialization.Serializable

/** One saved page. */
@Serializable data class SavedPage(
  val id: Long, val title: String, val url: String, val ts: Long, val bytes: Long)
