package `fun`.harshit.keelbrowser.guard

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject

/**
 * Persists the user's choice per `(site, key)` as a JSON object blob,
 * keyed by `"site|key"`.
 *
 * Bounded at [MAX] entries; oldest evicted when full so the JSON blob
 * stays predictable.
 */
object AppChoices {

    /** Max number of (site, key) decisions to keep. */
    private const val MAX = 200

    private val json = Json { ignoreUnknownKeys = true }

    /** Look up the persisted choice for this [key] on this [site], or null
     *  if no decision has been recorded or [text] can't be parsed. */
    fun get(text: String?, site: String?, key: String): String? {
        // Malformed or non-object text yields null rather than throwing.
        val obj = runCatching {
            AppChoices.json.parseToJsonElement(text ?: "{}").jsonObject
        }.getOrNull() ?: return null
        // A null site and "" share the same entries.
        val compound = "${site ?: ""}|$key"
        val v = obj[compound] ?: return null
        // Object or array values, and JSON null, read as null.
        return (v as? JsonPrimitive)?.contentOrNull
    }

    /** Persist a choice (a null [value] removes it) and return the new blob.
     *  Evicts the oldest entries while over [MAX]. */
    fun put(text: String?, site: String?, key: String, value: String?): String {
        val current = runCatching {
            AppChoices.json.parseToJsonElement(text ?: "{}").jsonObject.toMutableMap()
        }.getOrElse { mutableMapOf() }
        val compound = "${site ?: ""}|$key"
        if (value == null) current.remove(compound) else current[compound] = JsonPrimitive(value)
        // Oldest-first eviction — the map keeps insertion order.
        while (current.size > MAX) {
            // Updating an existing key keeps its slot, so eviction follows first insertion.
            val first = current.keys.first()
            current.remove(first)
        }
        return JsonObject(current).toString()
    }

    /** Number of recorded decisions - for a settings panel readout. */
    fun count(text: String?): Int = runCatching {
        // Malformed text counts as 0.
        AppChoices.json.parseToJsonElement(text ?: "{}").jsonObject.size
    }.getOrDefault(0)
}
