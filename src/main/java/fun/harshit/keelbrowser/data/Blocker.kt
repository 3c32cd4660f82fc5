/*
 * Holds a host blocklist read from an asset file, and reports a host as blocked if that list or
 * Filters matches it.
 */
package `fun`.harshit.keelbrowser.data

import android.content.Context
import `fun`.harshit.keelbrowser.filters.Filters

/** Domain blocklist loaded from assets/blocklist.txt. */
object Blocker {
    @Volatile private var hosts: HostSet = HostSet(emptyList())

    val size: Int get() = hosts.size

    fun isBlocked(host: String): Boolean =
        hosts.matches(host) || Filters.blocks(host)

    fun load(ctx: Context) {
        // Any failure opening or reading the asset keeps the previous set, which is empty until a
        // load succeeds.
        runCatching {
            val lines = ctx.assets.open("blocklist.txt").bufferedReader().readLines()
            hosts = HostSet(lines)
        }
    }
}
