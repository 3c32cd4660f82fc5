/*
 * Serializable record pairing a page URL with its title for kotlinx serialization.
 */
package `fun`.harshit.keelbrowser.data

import kotlinx.serialization.Serializable

@Serializable
data class Favorite(val url: String, val title: String)
