package `fun`.harshit.keelbrowser.guard

import `fun`.harshit.keelbrowser.data.HostSet

/**
 * Domain blocklist: builds a [HostSet] from list lines. [EMPTY] blocks
 * nothing.
 */
object AdHosts {
    val EMPTY: HostSet = HostSet(emptySet())
    /**
     * Lines are handed to HostSet unchanged; no filtering happens here.
     */
    fun parse(lines: Iterable<String>): HostSet = HostSet(lines)
}
