package `fun`.harshit.keelbrowser.data

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray

/**
 * The six preset engines + the user's custom engines.
 *
 * Custom engines persist as one JSON blob ([encodeCustom] / [parseCustom])
 * and are mirrored into [custom].
 */
object Engines {

    /**
     * The first entry is the default that byId falls back to, so order matters.
     */
    val ALL = listOf(
        Engine("duckduckgo", "DuckDuckGo",
            "https://duckduckgo.com/?q=%s", "https://duckduckgo.com/ac/?type=list&q=%s"),
        Engine("google", "Google",
            "https://www.google.com/search?q=%s",
            "https://suggestqueries.google.com/complete/search?client=firefox&q=%s"),
        Engine("brave", "Brave Search",
            "https://search.brave.com/search?q=%s", "https://search.brave.com/api/suggest?q=%s"),
        Engine("bing", "Bing",
            "https://www.bing.com/search?q=%s", "https://api.bing.com/osjson.aspx?query=%s"),
        Engine("startpage", "Startpage", "https://www.startpage.com/do/search?q=%s", ""),
        Engine("wikipedia", "Wikipedia",
            "https://en.wikipedia.org/w/index.php?search=%s",
            "https://en.wikipedia.org/w/api.php?action=opensearch&format=json&limit=8&search=%s"),
    )

    /** The user's custom engines. */
    @Volatile var custom: List<Engine> = emptyList()

    /** Every engine: presets + customs. */
    fun everyEngine(): List<Engine> = ALL + custom

    /**
     * Lenient mode accepts loosely formed JSON such as unquoted strings, and unknown keys are
     * ignored. This applies to both stored blobs and suggestion bodies.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    /**
     * Build a custom engine from a name and a template. Blank name or an
     * invalid template -> null. The id mints from the name's letters/digits,
     * namespaced "c:".
     */
    fun makeCustom(name: String, template: String): Engine? {
        // The name is trimmed and capped at 24 chars before the empty check, so a whitespace-only
        // name is rejected.
        val n = name.trim().take(24)
        if (n.isEmpty() || !validTemplate(template)) return null
        // Names without letters or digits all get "c:engine". Equal slugs give equal ids, and byId
        // returns the first custom match.
        val slug = n.lowercase().filter { it.isLetterOrDigit() }.ifEmpty { "engine" }
        return Engine("c:$slug", n, template.trim(), suggest = "")
    }

    /** A template is usable iff it carries %s on an http(s) URL whose host has a dot or is local. */
    fun validTemplate(t: String): Boolean {
        val s = t.trim()
        if (!(s.startsWith("https://") || s.startsWith("http://"))) return false
        if (!s.contains("%s")) return false
        val host = Url.host(s.replace("%s", "q")) ?: return false
        return host.contains('.') || Url.isLocalHost(host)
    }

    /** JSON blob -> engines, tolerant of junk (empty/corrupt -> none). */
    fun parseCustom(text: String?): List<Engine> = try {
        // Null text parses as no engines. One malformed entry, such as a non-array or a nested
        // object, throws and empties the whole list, not just that entry.
        json.parseToJsonElement(text ?: "[]").jsonArray
            .map { it.jsonArray.map { e -> (e as JsonPrimitive).content } }
            .filter { it.size >= 3 && it[0].startsWith("c:") && validTemplate(it[2]) }
            .map { Engine(it[0], it[1], it[2], suggest = "") }
    } catch (e: Throwable) { emptyList() }

    /** Suggestions from a `[q, [suggestions], ...]` body: the string entries of
     *  the second element, trimmed, non-empty. Up to [limit] distinct strings. */
    fun parseSuggestions(body: String, limit: Int = 8): List<String> = try {
        (json.parseToJsonElement(body).jsonArray.getOrNull(1) as? JsonArray)
            ?.mapNotNull { (it as? JsonPrimitive)?.takeIf { p -> p.isString }?.content?.trim()
                ?.takeIf { s -> s.isNotEmpty() } }
            ?.distinct()?.take(limit) ?: emptyList()
    } catch (e: Throwable) { emptyList() }

    /** The engine by id, or the default when unknown. */
    fun byId(id: String): Engine = ALL.firstOrNull { it.id == id }
        ?: custom.firstOrNull { it.id == id } ?: ALL.first()

    /** Serialize the custom list to the settings blob. */
    fun encodeCustom(list: List<Engine>): String = JsonArray(
        list.map { JsonArray(listOf(JsonPrimitive(it.id), JsonPrimitive(it.name), JsonPrimitive(it.search))) }
    ).toString()

}
