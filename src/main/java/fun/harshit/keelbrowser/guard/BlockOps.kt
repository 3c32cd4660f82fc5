package `fun`.harshit.keelbrowser.guard

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Pure rules for working on the manual block list.
 *
 * Every operation is `(list, input) -> list`: nothing here reads a clock or touches storage, so
 * each one can be run as many times as you like and always give the same answer.
 */
object BlockOps {

    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Null or unparseable text gives an empty list rather than an error. Entries whose host no
     * longer normalizes are dropped, only the first entry for each host is kept, and at most 5000
     * survive.
     */
    fun decode(text: String?): List<BlockedEntry> {
        val list = runCatching { json.decodeFromString(ListSerializer(BlockedEntry.serializer()), text ?: "[]") }
            .getOrElse { emptyList() }
        return list
            .filter { BlockHost.normalize(it.host) is BlockHost.Parse.Ok }
            .distinctBy { it.host }
            .take(5000)
    }

    fun encode(list: List<BlockedEntry>): String = json.encodeToString(ListSerializer(BlockedEntry.serializer()), list)

    /** Result of trying to add a site by hand. */
    sealed class Added {
        data class Ok(val list: List<BlockedEntry>, val host: String) : Added()
        data class Bad(val why: String) : Added()
        data class Exists(val host: String) : Added()
    }

    /**
     * A new entry goes to the front of the list.
     */
    fun add(list: List<BlockedEntry>, input: String, now: Long, max: Int = 5000): Added = when (val host = BlockHost.normalize(input)) {
        is BlockHost.Parse.Bad -> Added.Bad(host.why)
        is BlockHost.Parse.Ok -> when {
            // The duplicate check runs before the size check, so re-adding a host on a full list
            // reports Exists, not "full".
            list.any { it.host == host.host } -> Added.Exists(host.host)
            list.size >= max -> Added.Bad("The list is full ($max sites)")
            else -> Added.Ok(listOf(BlockedEntry(host.host, now)) + list, host.host)
        }
    }

    fun remove(list: List<BlockedEntry>, host: String): List<BlockedEntry> = list.filter { it.host != host }

    fun pause(list: List<BlockedEntry>, host: String, paused: Boolean): List<BlockedEntry> =
        list.map { if (it.host == host) it.copy(paused = paused) else it }

    /**
     * A host that is not on the list leaves the list unchanged.
     */
    fun hit(list: List<BlockedEntry>, host: String, now: Long): List<BlockedEntry> =
        list.map { if (it.host == host) it.copy(count = it.count + 1, last = now) else it }

    /** Case-insensitive substring match for the list's search box. */
    fun search(list: List<BlockedEntry>, q: String): List<BlockedEntry> {
        val needle = q.trim().lowercase()
        // An empty or all-blank query returns the list as given.
        return if (needle.isEmpty()) list else list.filter { it.host.contains(needle) }
    }
}
