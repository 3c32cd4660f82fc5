/*
 * Turns the text of a plugin file into a Parsed result: either a Plugin with a list of warnings,
 * or an error message. parse trims the text, caps its length and routes JSON objects to parseRules
 * and everything else to parseUserscript. Both paths check URL patterns with
 * UrlMatch.toRegexSource, drop bad entries with a warning, and fail only when a required piece is
 * missing. Both derive the Plugin id with stableId, so importing the same file again gives the
 * same id. The only state is immutable regexes and a JSON configuration, so the methods can be
 * called in any order.
 */
package `fun`.harshit.keelbrowser.plugins

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject

/**
 * Reads one plugin file and says what it is, never more.
 */
object PluginParser {

    /**
     * Compared with the character count of the trimmed text, not its size in bytes.
     */
    const val MAX_CHARS = 512_000

    /**
     * Dispatches on the first character: `{` is the rules-only format,
     * anything else is treated as a userscript.
     */
    fun parse(text: String, origin: String = ""): Parsed {
        // Only these five characters are stripped; without removing a leading byte-order mark, a
        // JSON file would not start with "{" and would be parsed as a userscript.
        val s = text.trim('\uFEFF', ' ', '\n', '\r', '\t')
        if (s.length > MAX_CHARS) return Parsed.Err("That file is too large for a plugin (over 512 KB).")
        return if (s.startsWith("{")) parseRules(s, origin) else parseUserscript(s, origin)
    }

    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    fun parseRules(text: String, origin: String = ""): Parsed {
        val root = try {
            // Catching Throwable also covers the exception from jsonObject when the top-level
            // value parses but is not an object, such as an array.
            json.parseToJsonElement(text).jsonObject
        } catch (e: Throwable) {
            return Parsed.Err("That is not valid JSON.")
        }
        // A missing key, a non-primitive value or any number other than 1 gives the error below.
        val version = (root["keel_plugin"] as? JsonPrimitive)?.intOrNull
        if (version != 1) return Parsed.Err("Not a Keel plugin: the JSON needs \"keel_plugin\": 1.")

        val warnings = mutableListOf<String>()
        // str trims, so a blank name is empty here, and the return inside ifEmpty leaves
        // parseRules with the error.
        val name = root.str("name").take(80).ifEmpty {
            return Parsed.Err("The plugin has no \"name\".")
        }

        val match = root.strList("match").filter { m ->
            val valid = UrlMatch.toRegexSource(m) != null
            if (!valid) warnings += "Ignored an invalid match: $m"
            valid
        }
        // With no valid match left, whether none was given or all were rejected, the rules apply
        // to every URL.
        val effectiveMatch = match.ifEmpty { listOf("<all_urls>") }

        // Invalid excludes are dropped without a warning, unlike invalid matches.
        val exclude = root.strList("exclude").filter { UrlMatch.toRegexSource(it) != null }

        // Selectors longer than 200 characters or containing braces,
        // semicolons or angle brackets are dropped with a warning.
        val hide = root.strList("hide").mapNotNull { sel ->
            if (sel.length > 200 || sel.any { it == '{' || it == '}' || it == ';' || it == '<' || it == '>' }) {
                // Only the first 40 characters are quoted; after filtering, at most 500 selectors
                // are kept.
                warnings += "Ignored an unsafe selector: ${sel.take(40)}"
                null
            } else sel
        }.take(500)

        val css = root.str("css")
        // Oversized css fails the whole plugin instead of being trimmed.
        if (css.length > 100_000) return Parsed.Err("The css is too large.")

        // CSS that loads from the network (url() or @import) only gets a warning.
        if (Regex("""@import|url\s*\(""", RegexOption.IGNORE_CASE).containsMatchIn(css)) {
            warnings += "The css loads something from the web (url() or @import), which can reveal the pages you visit."
        }

        // For example "*.Ads.Example.COM." becomes "ads.example.com"; "localhost" is rejected for
        // lacking a dot. distinct runs after normalising, so entries differing only in case or
        // prefix collapse into one.
        val hosts = root.strList("block_hosts")
            .map { it.lowercase().removePrefix("*.").trim('.') }
            .mapNotNull { h ->
                if (!h.matches(Regex("""^[a-z0-9]([a-z0-9.-]*[a-z0-9])?$""")) || !h.contains('.')) {
                    warnings += "Ignored an invalid host: ${h.take(40)}"
                    null
                } else h
            }
            .distinct().take(5000)

        // Match and exclude patterns alone do not count as doing something.
        if (hide.isEmpty() && css.isEmpty() && hosts.isEmpty()) {
            return Parsed.Err("The plugin does nothing: it has no hide, css or block_hosts.")
        }

        val plugin = Plugin(
            id = stableId("rl-", root.str("id"), name),
            kind = "rules",
            name = name,
            version = root.str("version").take(30),
            description = root.str("description").take(300),
            matches = effectiveMatch,
            excludes = exclude,
            runAt = "document-start",
            css = css,
            hide = hide,
            blockHosts = hosts,
            origin = origin,
        )
        return Parsed.Ok(plugin, warnings)
    }

    /** Parses a script with a // ==UserScript== header. */
    fun parseUserscript(text: String, origin: String = ""): Parsed {
        val block = BLOCK.find(text) ?: return Parsed.Err(
            "This is not a userscript: the // ==UserScript== header is missing.")
        val tags = mutableMapOf<String, MutableList<String>>()
        // Tag names are lowercased and repeated tags collect in order; a tag with no value adds an
        // empty string.
        for (line in block.groupValues[1].lines()) {
            val m = LINE.find(line) ?: continue
            tags.getOrPut(m.groupValues[1].lowercase()) { mutableListOf() }.add(m.groupValues[2].trim())
        }

        val warnings = mutableListOf<String>()
        // Only the first @name is used.
        val name = tags["name"]?.firstOrNull()?.ifBlank { null }?.take(80)
            ?: return Parsed.Err("The script has no @name.")

        // Everything after the closing header marker is the code; anything before the header is
        // discarded.
        val code = text.substring(block.range.last + 1).trim()
        if (code.isEmpty()) return Parsed.Err("The script has no code after its header.")

        // @include patterns are checked as wildcards.
        val match = mutableListOf<String>()
        for (m in (tags["match"] ?: emptyList())) {
            // @match is checked strictly, while @include below uses the loose check; both keep the
            // raw pattern text in the same list.
            if (UrlMatch.toRegexSource(m) != null) match += m
            else warnings += "Ignored an invalid @match: $m"
        }
        for (inc in (tags["include"] ?: emptyList())) {
            val l = UrlMatch.toRegexSource(inc, loose = true)
            if (l != null) match += inc else warnings += "Ignored an invalid @include: $inc"
        }
        if (match.isEmpty()) {
            // Unlike parseRules, there is no fallback to all URLs.
            return Parsed.Err("The script does not say which sites it runs on (@match). A script that could run anywhere is not installed by accident.")
        }
        val exclude = ((tags["exclude"] ?: emptyList()) + (tags["exclude-match"] ?: emptyList()))
            .mapNotNull { e -> if (UrlMatch.toRegexSource(e, loose = true) != null) e else null }

        // A "context-" prefix is ignored; document-body runs at document-end
        // and anything else at document-idle.
        val runAt = when (tags["run-at"]?.firstOrNull()?.lowercase()?.removePrefix("context-")) {
            "document-start" -> "document-start"
            "document-end", "document-body" -> "document-end"
            else -> "document-idle"
        }

        // Unsupported grants stay in the list and only produce a warning.
        val grants = (tags["grant"] ?: emptyList()).filter { it.isNotBlank() && it != "none" }
        val unsupported = grants.filter { it !in SUPPORTED_GRANTS }
        if (unsupported.isNotEmpty()) {
            warnings += "Not supported here, so those calls do nothing: ${unsupported.joinToString()}"
        }

        // Only the presence of the tag is checked; nothing it names is fetched.
        if ((tags.containsKey("require") || tags.containsKey("resource"))) {
            warnings += "@require and @resource are not downloaded: Keel Browser never loads code from other sites for a script. If the script needs a library it may not work."
        }
        // A plain text search, so a mention in a comment or string also triggers the warning.
        if (code.contains("GM_xmlhttpRequest") || code.contains("GM.xmlHttpRequest")) {
            warnings += "Cross-site requests (GM_xmlhttpRequest) are not available."
        }

        // A missing @namespace is empty, so scripts with the same name and no namespace get the
        // same id.
        val namespace = tags["namespace"]?.firstOrNull().orEmpty()
        val plugin = Plugin(
            id = stableId("us-", namespace, name),
            kind = "userscript",
            name = name,
            version = tags["version"]?.firstOrNull().orEmpty().take(30),
            description = tags["description"]?.firstOrNull().orEmpty().take(300),
            matches = match,
            excludes = exclude,
            runAt = runAt,
            noFrames = tags.containsKey("noframes"),
            grants = grants,
            code = code,
            origin = origin,
        )
        return Parsed.Ok(plugin, warnings)
    }

    /**
     * DOT_MATCHES_ALL lets the header span lines, and the lazy group stops at the first closing
     * marker; the opening marker must end its line.
     */
    private val BLOCK = Regex("""//\s*==UserScript==\s*\r?\n(.*?)//\s*==/UserScript==""",
        RegexOption.DOT_MATCHES_ALL)
    private val LINE = Regex("""^\s*//\s*@([A-Za-z][\w:-]*)(?:\s+(.*?))?\s*$""")

    /** The grants Keel Browser supports; any other grant gets a warning. */
    val SUPPORTED_GRANTS = setOf(
        "GM_addStyle", "GM_getValue", "GM_setValue", "GM_deleteValue",
        "GM_listValues", "GM_log", "GM_registerMenuCommand", "GM_info", "unsafeWindow",
    )

    /**
     * A missing key, a JSON null or a non-primitive gives an empty string; numbers and booleans
     * give their text.
     */
    private fun JsonObject.str(key: String): String =
        (this[key] as? JsonPrimitive)?.contentOrNull?.trim().orEmpty()

    /**
     * Nulls, objects, nested arrays and blank strings are dropped; a missing or non-array key
     * gives an empty list.
     */
    private fun JsonObject.strList(key: String): List<String> =
        (this[key] as? JsonArray)?.mapNotNull {
            (it as? JsonPrimitive)?.contentOrNull?.trim()?.takeIf { s -> s.isNotEmpty() }
        } ?: emptyList()

    /**
     * An id derived from the given id and name, so the same pair always
     * gives the same result.
     */
    fun stableId(prefix: String, id: String, name: String): String {
        val raw = "$id|$name"
        // Masking turns the signed hash into an unsigned 32-bit value. For example, an empty id
        // and name give the raw string "|" with hash 124, so the result is prefix + "7c"; a hash
        // of -1 gives "ffffffff".
        val h = raw.hashCode().toLong() and 0xFFFFFFFFL
        return prefix + h.toString(16)
    }
}
