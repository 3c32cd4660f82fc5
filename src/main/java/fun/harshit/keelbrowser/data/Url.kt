package `fun`.harshit.keelbrowser.data

import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Locale

/**
 * URL helpers: address-bar classification, scheme/host parsing, the HTTP-upgrade
 * policy, site grouping and encoding.
 */
object Url {

    private val SCHEME = Regex("^([a-zA-Z][a-zA-Z0-9+.-]*):")
    /**
     * Needs a dot and a letters-only final label of two or more chars, so bare words and dotted
     * numbers fail.
     */
    private val HOSTLIKE =
        Regex("^(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z]{2,}(?::\\d{1,5})?(?:[/?#].*)?$", RegexOption.IGNORE_CASE)
    private val LOCAL = Regex("^(?:localhost|(?:[a-z0-9-]+\\.)+local)(?::\\d{1,5})?(?:[/?#].*)?$", RegexOption.IGNORE_CASE)
    private val IPV4 = Regex("^(?:\\d{1,3}\\.){3}\\d{1,3}(?::\\d{1,5})?(?:[/?#].*)?$")

    /** Schemes that may be loaded. */
    val LOADABLE = setOf("http", "https", "about")

    /**
     * Classify address-bar input into a [Target]:
     *  - http/https with something after "://" → Go
     *  - about:blank → Go
     *  - localhost / *.local / IPv4 → Go over http; other dotted hosts → Go over https
     *  - anything with spaces or anything else → Search
     *  - spaces inside an http(s) input ("https://my site/x") get encoded in place.
     */
    fun classify(input: String): Target {
        val q = input.trim()
        if (q.isEmpty()) return Target.Search("")
        // Any whitespace ⇒ natural language, not a host (spaces are illegal in URLs).
        if (q.any { it.isWhitespace() }) {
            return if (q.startsWith("http://") || q.startsWith("https://")) {
                // Only spaces are encoded; tabs or newlines inside the input stay as they are.
                Target.Go(q.replace(" ", "%20")) // malformed-but-intended → encode, don't search
            } else {
                Target.Search(q)
            }
        }
        val scheme = scheme(q)
        val after = q.substringAfter("://", "")
        return when {
            (scheme == "http" || scheme == "https") && after.isNotEmpty() -> Target.Go(q)
            // http(s) with nothing after "://" is treated as text.
            (scheme == "http" || scheme == "https") -> Target.Search(q)
            q.equals("about:blank", ignoreCase = true) -> Target.Go("about:blank")
            // Checked before HOSTLIKE, which also matches names like printer.local; this order
            // keeps LAN hosts on http.
            LOCAL.containsMatchIn(q) || IPV4.containsMatchIn(q) -> Target.Go("http://$q")
            HOSTLIKE.containsMatchIn(q) -> Target.Go("https://$q")
            else -> Target.Search(q)
        }
    }

    /** Lower-cased URI scheme, or null if there is none. */
    fun scheme(url: String): String? = SCHEME.find(url.trim())?.groupValues?.get(1)?.lowercase(Locale.ROOT)

    /** Host of an http(s) URL (userinfo stripped, lower-cased), else null. */
    fun host(url: String): String? {
        val s = scheme(url) ?: return null
        if (s != "http" && s != "https") return null
        var rest = url.substringAfter("://", url)
        rest = rest.substringBefore('/').substringBefore('?').substringBefore('#')
        // userinfo: https://a.example@b.example → host is b.example
        rest = rest.substringAfterLast('@')
        // IPv6 literals: [::1]:8080 → ::1
        val h = if (rest.startsWith("[")) {
            // [::1]:8080 gives ::1; with no closing bracket everything after [ is kept.
            rest.substringBefore(']', rest).substringAfter('[').lowercase(Locale.ROOT)
        } else {
            rest.substringBefore(':').lowercase(Locale.ROOT)
        }
        return h.takeIf { it.isNotEmpty() }
    }

    /** True for the http scheme (cleartext). */
    fun isHttp(url: String): Boolean = url.startsWith("http://", ignoreCase = true)

    /** True for the https scheme. */
    fun isHttps(url: String): Boolean = url.startsWith("https://", ignoreCase = true)

    /**
     * Rewrite a cleartext http URL to https (same authority+path). Loopback / localhost /
     * RFC1918 / link-local / .local hosts are left untouched. Only http is rewritten;
     * everything else is returned as-is.
     */
    fun upgradeHttps(url: String): String {
        if (!url.startsWith("http://", ignoreCase = true)) return url
        // LAN and loopback hosts are never upgraded.
        if (isLocalHost(host(url))) return url
        val rest = url.substring("http://".length)
        return "https://$rest"
    }

    /** True when [host] points at this device / the LAN. */
    fun isLocalHost(host: String?): Boolean {
        val h = host ?: return false
        if (h == "localhost" || h.endsWith(".localhost") || h.endsWith(".local") || h == "::1") return true
        // Only dotted-quad IPv4 is checked, by its first two octets; no IPv6 address other than
        // ::1 counts as local.
        val m = Regex("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$").matchEntire(h) ?: return false
        val a = m.groupValues[1].toInt()
        val b = m.groupValues[2].toInt()
        return a == 10 || a == 127 || (a == 192 && b == 168) ||
            (a == 172 && b in 16..31) || (a == 169 && b == 254)
    }

    /**
     * A user-agent forcing the desktop layout: the Android platform token is replaced
     * by "(X11; Linux x86_64)" and the " Mobile" token is removed.
     */
    fun desktopUserAgent(ua: String): String =
        ua.replace(Regex("[(]Linux; Android[^)]*[)]"), "(X11; Linux x86_64)")
            .replace(" Mobile", "")

    /** The user-facing form of a URL: scheme and leading `www.` stripped, trailing `/` trimmed. */
    fun display(url: String): String {
        // Blank input and about:blank both display as empty.
        if (url.isBlank() || url == "about:blank") return ""
        if (scheme(url) != "http" && scheme(url) != "https") return url
        var s = url.substringAfter("://", url)
        s = s.removePrefix("www.")
        return s.trimEnd('/')
    }

    /** Registrable-ish site for grouping (strips subdomains; keeps last two labels). */
    fun site(host: String?): String? {
        val h = host ?: return null
        // IPv4 and IPv6 literals are grouped by the whole address.
        if (h.matches(Regex("^[\\d.]+$")) || h.contains(':')) return h // IP / IPv6
        val parts = h.split('.')
        if (parts.size <= 2) return h
        // keep three labels for common 2nd-level ccTLD patterns (co.uk, com.au, …)
        val tld2 = setOf("co", "com", "org", "net", "gov", "ac", "edu")
        // news.bbc.co.uk gives bbc.co.uk; a.b.example.com gives example.com. Only two-letter final
        // labels get the three-label form.
        return if (tld2.contains(parts[parts.size - 2]) && parts.last().length == 2 && parts.size >= 3) {
            parts.takeLast(3).joinToString(".")
        } else {
            parts.takeLast(2).joinToString(".")
        }
    }

    // ---- URL encoding ----

    /** Percent-encode a query/url parameter. */
    fun encode(s: String): String = URLEncoder.encode(s, "UTF-8")

    /** A search [template]'s `%s` filled with the encoded [query]. */
    fun searchUrl(template: String, query: String): String = template.replace("%s", encode(query))

    /** Decode a URL-encoded parameter (best-effort). */
    fun decode(s: String): String = runCatching { URLDecoder.decode(s, "UTF-8") }.getOrDefault(s)

    /**
     * Build the translate.google.com proxy URL for a given page url and target language
     * code (falls back to "en" when the code is invalid). Returns null for non-http(s) urls.
     */
    fun translateUrl(url: String, lang: String): String? {
        if (!isHttp(url) && !isHttps(url)) return null
        // Anything failing validLang, including blank, becomes en.
        val target = lang.trim().takeIf { validLang(it) } ?: "en"
        return "https://translate.google.com/translate?sl=auto&tl=" +
            encode(target) + "&u=" + encode(url)
    }

    /**
     * Accepts en, pt-BR or zh-Hant; rejects english or en_US.
     */
    fun validLang(l: String): Boolean = l.trim().matches(Regex("^[A-Za-z]{2,3}(-[A-Za-z]{2,4})?$"))
}
