package `fun`.harshit.keelbrowser.data

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.jsonArray

object Shortcuts {

    val BUILTIN: List<Shortcut> = listOf(
        Shortcut("g", "Google", "https://www.google.com/search?q=%s", true),
        Shortcut("ddg", "DuckDuckGo", "https://duckduckgo.com/?q=%s", true),
        Shortcut("b", "Bing", "https://www.bing.com/search?q=%s", true),
        Shortcut("yt", "YouTube", "https://www.youtube.com/results?search_query=%s", true),
        Shortcut("w", "Wikipedia", "https://en.wikipedia.org/w/index.php?search=%s", true),
        Shortcut("gh", "GitHub", "https://github.com/search?q=%s", true),
        Shortcut("so", "Stack Overflow", "https://stackoverflow.com/search?q=%s", true),
        Shortcut("maps", "Google Maps", "https://www.google.com/maps/search/%s", true),
        Shortcut("r", "Reddit", "https://www.reddit.com/search/?q=%s", true),
        Shortcut("a", "Amazon", "https://www.amazon.com/s?k=%s", true)
    )

    // Short + memorable: lowercase letters/digits, up to 8 chars (e.g. "g", "yt", "w").
    private val KEY = Regex("^[a-z0-9]{1,8}$")

    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    fun validKey(k: String): Boolean = KEY.matches(k.trim().lowercase())

    /** A shortcut is usable if its key is valid and its template passes [Engines.validTemplate]. */
    fun make(key: String, template: String): Shortcut? {
        val k = key.trim().lowercase()
        if (validKey(k) && Engines.validTemplate(template)) {
            // The key doubles as the name, and builtin stays false so encode keeps the entry.
            return Shortcut(k, k, template.trim(), false)
        }
        return null
    }

    // ---- custom shortcuts (de)serialization -------------------------------
    // Stored compactly as JSON [["key","template"], ...]; built-ins are never stored.

    /** Serialize the user's custom shortcuts to a compact JSON array of [key, template]. */
    fun encode(list: List<Shortcut>): String =
        JsonArray(
            list.filter { !it.builtin }
                .map { buildJsonArray { add(JsonPrimitive(it.key)); add(JsonPrimitive(it.template)) } }
        ).toString()

    /** Parse the stored custom list; tolerant of malformed data and invalid entries. */
    fun parseCustom(text: String?): List<Shortcut> {
        return try {
            // A null text parses as an empty list. Any parse failure, including one element that
            // is not an array of primitives, returns an empty list for the whole input, not just
            // without that entry.
            val arr = json.parseToJsonElement(text ?: "[]").jsonArray
            arr.mapNotNull { el ->
                val pair = el.jsonArray.map { (it as JsonPrimitive).content }
                // Items after the first two are ignored, and each entry is re-checked by make, so
                // a stored key that fails validKey is dropped.
                if (pair.size >= 2) make(pair[0], pair[1]) else null
            }
        } catch (_: Throwable) {
            emptyList()
        }
    }

    /** Look up a single shortcut by key: user's custom shortcuts win over built-ins. */
    fun find(key: String, customJson: String?): Shortcut? =
        parseCustom(customJson).firstOrNull { it.key == key }
            ?: BUILTIN.firstOrNull { it.key == key }

    /**
     * If [input] is `keyword query` (a word followed by a space and a non-empty query), expand it to
     * a full search URL using the matching shortcut; otherwise null. Never intercepts URLs or one-word
     * input.
     */
    fun resolve(input: String, customJson: String?): String? {
        val s = input.trim()
        val sp = s.indexOf(' ')
        // After trimming, sp is -1 only for one-word input, which never expands.
        if (sp < 1) return null
        if (s.startsWith("http://") || s.startsWith("https://")) return null
        // Keys from make and BUILTIN are lowercase, so "YT cats" finds "yt".
        val keyword = s.substring(0, sp).lowercase()
        val query = s.substring(sp + 1).trim()
        if (query.isEmpty()) return null
        // A custom shortcut with the same key as a built-in shadows it.
        val engine = find(keyword, customJson) ?: return null
        return Url.searchUrl(engine.template, query)
    }
}
