/*
 * Decides whether a site's cookies are synced, then gathers, merges, serializes and restores them.
 * decide turns the site's state into a SyncAction. hostsToQuery lists the hosts to read cookies
 * from, merge folds each host's name/value pairs into at most MAX_COOKIES cookies, and toJson
 * writes them out with the identity-provider hosts seen. restoreLines parses that JSON back and
 * uses domainAllowed to keep only cookies for the site's registrable domain or a seen provider,
 * then builds cookie header lines. No mutable state is shared between calls.
 */
package `fun`.harshit.keelbrowser.web

import java.net.URI
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull

object SessionPolicy {

    /**
     * Upper bound on cookies returned by both merge and restoreLines.
     */
    const val MAX_COOKIES = 150

    val IDP: Set<String> = setOf("accounts.google.com", "login.microsoftonline.com",
        "login.live.com", "github.com", "appleid.apple.com", "", "facebook.com")

    /**
     * Branch order matters: neverHere overrides everything, and an AUTO status wins over the
     * global flag, so AUTO with neverHere true still gives SKIP.
     */
    fun decide(status: SessState, globalOn: Boolean, neverHere: Boolean): SyncAction = when {
        neverHere -> SyncAction.SKIP
        status == SessState.AUTO -> SyncAction.SYNC_ALWAYS
        globalOn -> SyncAction.SYNC_GLOBAL
        else -> SyncAction.ASK
    }

    fun hostsToQuery(siteHost: String, idpSeen: Collection<String>): List<String> {
        // A linked set keeps insertion order and drops duplicates, so a host that equals its own
        // registrable domain is queried once.
        val out = linkedSetOf<String>()
        out += siteHost
        Domains.registrable(siteHost)?.let { out += it }
        idpSeen.filter { it in IDP }.forEach { out += it }
        return out.toList()
    }

    fun domainAllowed(siteHost: String, domain: String, idpSeen: Collection<String>): Boolean {
        // Normalizes so ".Example.COM" and "example.com" compare equal.
        val d = domain.trim().removePrefix(".").lowercase()
        // Rejects whitespace, control characters, '/' and ':' so that no path or port can ride
        // along in a domain.
        if (d.isEmpty() || d.any { it <= ' ' || it == '/' || it == ':' }) return false
        // A provider domain passes only when it is a known provider and has also been seen for
        // this session.
        if (d in IDP && d in idpSeen) return true
        // Without a registrable site domain, only an exact match with siteHost is accepted.
        val site = Domains.registrable(siteHost) ?: return d == siteHost
        val cookie = Domains.registrable(d) ?: return false
        // Shares the site's registrable domain and is not itself a public suffix.
        return cookie == site && !Domains.isPublicSuffix(d)
    }

    /**
     * Later pairs with the same key replace the earlier value but keep its first position, because
     * the map is a LinkedHashMap. Pairs fetched from siteHost or its registrable domain share the
     * "site" tag, so the same name and value from both collapse into one cookie scoped to the
     * registrable domain.
     */
    fun merge(perHost: List<Pair<String, List<Pair<String, String>>>>, siteHost: String): List<Ck> {
        val reg = Domains.registrable(siteHost)
        val m = LinkedHashMap<String, Ck>()
        perHost.forEach { (fetchHost, pairs) ->
            val exactOrSite = fetchHost == siteHost || fetchHost == reg
            pairs.forEach { (name, value) ->
                val key = "$name$value${if (exactOrSite) "site" else fetchHost}"
                val domain = if (exactOrSite && reg != null) reg else fetchHost
                m[key] = Ck(name, value, domain)
            }
        }
        // Keeps the first MAX_COOKIES in insertion order.
        return m.values.take(MAX_COOKIES)
    }

    fun parseHeader(header: String?): List<Pair<String, String>> {
        if (header.isNullOrBlank()) return emptyList()
        return header.split(*charArrayOf()).mapNotNull { raw ->
            val eq = raw.indexOf('=')
            // Drops pieces with no '=' or with '=' first, since those have no name.
            if (eq <= 0) null
            else raw.substring(0, eq).trim() to raw.substring(eq + 1).trim()
        }.filter { it.first.isNotEmpty() }
    }

    /**
     * Null or unrecognized text maps to UNKNOWN.
     */
    fun parseStatus(raw: String?): SessState = when (raw) {
        "auto" -> SessState.AUTO
        "none" -> SessState.NONE
        "known" -> SessState.KNOWN
        else -> SessState.UNKNOWN
    }

    /** Returns the identity-provider host when [url] is one of its sign-in pages, else null. */
    fun idpHostFor(url: String?): String? {
        val origin = CredPolicy.originOf(url) ?: return null
        val h = CredPolicy.host(origin)
        // Any parse failure, including a null url, gives an empty path.
        val path = runCatching { URI(url!!.trim()).path ?: "" }.getOrDefault("")
        return when {
            h in setOf("accounts.google.com", "login.microsoftonline.com",
                "login.live.com", "appleid.apple.com") -> h
            // GitHub counts only on its login or sessions paths, whereas the hosts above match on
            // host alone.
            h == "github.com" && (path.startsWith("/login") || path.startsWith("/sessions")) -> h
            (h == "facebook.com" || h == "")
                    && (path.startsWith("/login") || path.startsWith("/dialog") || path.contains("/oauth")) -> h
            else -> null
        }
    }

    /**
     * Writes JSON by hand with quoting left to CredJs.quote. Every cookie gets path "/", expires
     * 0, secure true and httpOnly false.
     */
    fun toJson(cookies: List<Ck>, idpSeen: Collection<String>): String {
        val arr = buildString {
            append("{\"cookies\":[")
            cookies.forEachIndexed { i, c ->
                if (i > 0) append(',')
                append("{\"name\":").append(CredJs.quote(c.name))
                append(",\"value\":").append(CredJs.quote(c.value))
                append(",\"domain\":").append(CredJs.quote(c.domain))
                append(",\"path\":\"/\",\"expires\":0,\"secure\":true,\"httpOnly\":false}")
            }
            append("")
            // Only known provider hosts are written, each once.
            append(idpSeen.filter { it in IDP }.distinct().joinToString(",") { CredJs.quote(it) })
            append("]}")
        }
        return arr
    }

    /**
     * The trimmed pieces are sorted before joining, so their order does not change the hash.
     */
    fun hash(header: String?): Int = (header ?: "").split(*charArrayOf()).map { it.trim() }.sorted().joinToString(";").hashCode()

    fun restoreLines(json: String?, siteHost: String): List<RestoreLine> {
        // Null or oversized input yields no lines.
        if (json == null || json.length > 300_000) return emptyList()
        // Malformed JSON, or JSON whose root is not an object, yields no lines.
        val root = try {
            Json.parseToJsonElement(json).jsonObject
        } catch (e: Exception) {
            return emptyList()
        }
        val idp = (root[""] as? JsonArray)?.mapNotNull { e -> (e as? JsonPrimitive)?.contentOrNull }
            ?: emptyList()

        /** String content of [key], or empty when it is missing or not a primitive. */
        fun s(o: JsonObject, key: String): String = (o[key] as? JsonPrimitive)?.contentOrNull ?: ""

        val lines = mutableListOf<RestoreLine>()
        for (el in (root["cookies"] as? JsonArray ?: emptyList())) {
            val o = el as? JsonObject ?: continue
            val name = s(o, "name")
            val value = s(o, "value")
            val domain = s(o, "domain").trim().removePrefix(".").lowercase()
            val path = s(o, "path").ifEmpty { "/" }
            if (name.isEmpty()) continue
            // Names must not contain spaces, control characters, ';' or '='.
            if (name.any { it.code < 0x21 || it == ';' || it == '=' }) continue
            // Values may hold spaces but no control characters or ';'.
            if (value.any { it.code < 0x20 || it == ';' }) continue
            if (!path.startsWith("/")) continue
            if (path.any { it == ';' || it.code < 0x20 }) continue
            if (!domainAllowed(siteHost, domain, idp)) continue
            // A missing or non-numeric expires becomes 0, which leaves out Max-Age and so makes a
            // session cookie.
            val expires = (o["expires"] as? JsonPrimitive)?.longOrNull ?: 0L
            // Secure is on unless the JSON says false explicitly.
            val secure = (o["secure"] as? JsonPrimitive)?.booleanOrNull != false
            lines += RestoreLine(
                "https://$domain/",
                buildString {
                    append(name).append('=').append(value).append("; Domain=").append(domain).append("; Path=").append(path)
                    if (expires > 0) {
                        // expires is read as epoch milliseconds. For example, 60,000 ms ahead
                        // gives Max-Age=60, and a past time is raised to 1.
                        val sec = (expires - System.currentTimeMillis()) / 1000L
                        append("; Max-Age=").append(sec.coerceAtLeast(1L))
                    }
                    if (secure) append("; Secure")
                })
            // Stops once MAX_COOKIES lines have been accepted.
            if (lines.size >= MAX_COOKIES) break
        }
        return lines
    }

}
