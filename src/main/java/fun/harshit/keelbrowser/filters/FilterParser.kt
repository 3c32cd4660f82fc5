/*
 * Turns blocklist JSON text into a FilterData, or null when the text is not a JSON object. The
 * private extension helpers pull values from the root: first picks the earliest present alias,
 * strings flattens a string or an array of strings into trimmed non-blank values, and map builds a
 * map from keys to those value lists.
 */
package `fun`.harshit.keelbrowser.filters

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Parses the blocklist JSON leniently: unknown keys are ignored, and absent or renamed fields
 * leave their piece empty rather than failing the parse. Hosts are normalised and filtered
 * before use.
 */
object FilterParser {

    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    /**
     * A key holding JSON null counts as present, so it stops the search and later yields an empty
     * list.
     */
    private fun JsonObject.first(vararg keys: String): JsonElement? = keys.firstNotNullOfOrNull { this[it] }

    private fun JsonElement?.map(): Map<String, List<String>> =
        (this as? JsonObject)?.entries
            ?.associate { (k, v) -> k to v.strings() }
            ?.filterValues { it.isNotEmpty() }
            .orEmpty()

    /**
     * Numbers, booleans and blank strings are dropped, so ["a", " ", 3] gives ["a"].
     */
    private fun JsonElement?.strings(): List<String> = when (this) {
        is JsonArray -> mapNotNull { (it as? JsonPrimitive)?.takeIf { p -> p.isString }?.contentOrNull?.trim()?.ifEmpty { null } }
        is JsonPrimitive -> if (isString) contentOrNull?.trim()?.ifEmpty { null }?.let { listOf(it) } ?: emptyList() else emptyList()
        else -> emptyList()
    }

    /** Never throws: malformed input yields null. */
    fun parse(text: String): FilterData? {
        val root = runCatching { json.parseToJsonElement(text) as? JsonObject }.getOrNull() ?: return null

        val cosmeticBlock = root["cosmetic"] as? JsonObject
        val cookies: JsonObject = root.first("cookieBanners", "cookie_banners", "cookies") as? JsonObject ?: JsonObject(emptyMap())

        // Accepts 12 or "12"; anything not a whole number becomes 0.
        val version = (root["version"] as? JsonPrimitive)?.contentOrNull?.trim()?.toLongOrNull() ?: 0L
        // Capped at 40 characters.
        val builtAt = (root["builtAt"] as? JsonPrimitive)?.contentOrNull.orEmpty().take(40)

        // Strips rule syntax, so "||Ads.Example.com^" becomes "ads.example.com." with a trailing
        // dot; entries containing a slash or space are discarded.
        val hosts = root.first("hosts", "blockHosts", "domains").strings()
            .asSequence()
            .map { it.lowercase().removePrefix("||").replace('^', '.') }
            .filter { it.isNotEmpty() && '/' !in it && ' ' !in it }
            .toList()

        // Top-level keys win over the nested cosmetic object.
        val cosmeticGeneric = (root.first("cosmeticGeneric", "generic") ?: cosmeticBlock?.get("generic")).strings()
        val cosmeticByHost = (root.first("cosmeticByHost", "byHost") ?: cosmeticBlock?.get("byHost")).map()

        // Only lowercased, unlike hosts: "||" and "^" are kept.
        val cookieHosts = cookies["hosts"].strings().asSequence()
            .map { it.lowercase() }
            .filter { it.isNotEmpty() && '/' !in it }
            .toList()
        val cookieGeneric = cookies["generic"].strings()
        val cookieByHost = cookies["byHost"].map()

        return FilterData(
            version = version,
            builtAt = builtAt,
            hosts = hosts,
            generic = cosmeticGeneric,
            byHost = cosmeticByHost,
            cookieHosts = cookieHosts,
            cookieGeneric = cookieGeneric,
            cookieByHost = cookieByHost,
        )
    }
}
