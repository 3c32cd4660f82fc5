package `fun`.harshit.keelbrowser.guard

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray

/**
 * Parser + encoder for the guard event log. Each entry is stored as
 * `[type, host, ts]` (compact JSON). Kept bounded to the first [CAP] entries;
 * a blob that fails to parse decodes as an empty log.
 */
object GuardLogCodec {
    const val CAP = 50

    private val json = Json { ignoreUnknownKeys = true }

    /** Newest-first copy of [list] + this entry, capped at [CAP]. */
    fun add(list: List<LogEntry>, type: BlockType, host: String, ts: Long): List<LogEntry> =
        (listOf(LogEntry(type.id, cleanHost(host), ts)) + list).take(CAP)

    /** Lowercase, strip `www.`, allow only safe host chars, cap length. */
    fun cleanHost(h: String?): String =
        (h ?: "").lowercase().trim().removePrefix("www.")
            .filter { it.isLetterOrDigit() || it == '.' || it == '-' || it == ':' || it == '_' }
            .take(80)

    /**
     * Null text decodes as an empty array. One malformed entry (not an array, not a primitive, or
     * a non-numeric ts) throws, so the whole log decodes as empty, not just that entry.
     */
    fun decode(text: String?): List<LogEntry> = try {
        json.parseToJsonElement(text ?: "[]").jsonArray.mapNotNull { el ->
            val a = el.jsonArray
            // Entries with fewer than three elements are dropped, and extra elements are ignored.
            if (a.size < 3) null
            else LogEntry(
                type = BlockType.of((a[0] as JsonPrimitive).content).id,
                host = cleanHost((a[1] as JsonPrimitive).content),
                ts = (a[2] as JsonPrimitive).content.toLong(),
            )
        }.take(CAP)
    } catch (_: Throwable) {
        emptyList()
    }

    fun encode(list: List<LogEntry>): String =
        JsonArray(list.take(CAP).map {
            // ts is written as a JSON number and read back through content.toLong().
            JsonArray(listOf(JsonPrimitive(it.type), JsonPrimitive(it.host), JsonPrimitive(it.ts)))
        }).toString()

}
