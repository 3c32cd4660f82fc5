/*
 * Immutable bundle of boolean flags, a pendingReads count and an optional blockHost. Each has a
 * default, so callers pass only the values that differ.
 */
package `fun`.harshit.keelbrowser.ui

class MenuFlags(
    val web: Boolean = true,
    val incognito: Boolean = false,
    val bookmarked: Boolean = false,
    val inReadingList: Boolean = false,
    val desktop: Boolean = false,
    val reader: Boolean = false,
    val hasClosed: Boolean = false,
    val pendingReads: Int = 0,
    val instagram: Boolean = false,
    val pinned: Boolean = false,
    val dirtyLink: Boolean = false,
    val sitePlugins: Boolean = false,
    val vpn: Boolean = false,
    val blockHost: String? = null,
)
