package `fun`.harshit.keelbrowser.guard

import `fun`.harshit.keelbrowser.web.Domains
import java.net.IDN

/**
 * Turns whatever a person typed into a single lowercase A-label host, or says why it
 * cannot.
 *
 * It is pure string work with no Android types.
 */
object BlockHost {

    /** The most rules the list will hold. */
    const val MAX_ENTRIES = 5000

    /** Hosts that are never a website, because the browser uses them itself. */
    val INTERNAL: List<String> = listOf(
        "appassets.androidplatform.net",
        "localhost",
        "127.0.0.1",
        "::1",
    )

    private val SCHEME = Regex("^[a-zA-Z][a-zA-Z0-9+.-]*://")

    /** One DNS label: letters, digits, hyphens and underscores, not starting or ending with a hyphen. */
    private val LABEL = Regex("^[a-z0-9_]([a-z0-9_-]*[a-z0-9_])?$")

    private val IPV4 = Regex("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$")
    private val IPV6 = Regex("^[0-9a-f:.]+$")

    /** Is this the browser talking to itself, rather than to the web? */
    fun isInternal(host: String): Boolean {
        val h = lookupHost(host) ?: return false
        if (INTERNAL.any { h == it }) return true
        return h.endsWith(".localhost")
    }

    fun isIp(h: String): Boolean = isIpv4(h) || h.contains(':')

    fun isIpv4(h: String): Boolean = IPV4.matchEntire(h)?.groupValues?.drop(1)?.all {
        it.toInt() in 0..255
    } ?: false

    /**
     * The host in the form a rule is compared against: trimmed, lowercase, without a
     * trailing dot or IPv6 brackets, and punycoded. Null for a host that is empty or
     * cannot be encoded.
     */
    fun lookupHost(host: String?): String? {
        // Dropping the trailing dot makes "example.com." match a rule for "example.com".
        val h = host?.trim()?.lowercase()?.trimEnd('.')?.takeIf { it.isNotEmpty() } ?: return null
        val bare =
            if (h.startsWith("[")) h.substringAfter('[').substringBefore(']') else h
        // IDN.toASCII throws on bad input; that gives null, and the host matches no rule.
        val encoded = if (bare.all { it.code <= 127 }) bare
        else runCatching { IDN.toASCII(bare, IDN.ALLOW_UNASSIGNED) }.getOrNull()
            ?.lowercase() ?: return null
        return encoded.takeIf { it.isNotEmpty() }
    }

    sealed class Parse {
        /** The accepted host, lowercase, punycoded, with no dot, no scheme and no path. */
        data class Ok(val host: String) : Parse()

        /** The reason, phrased for the person looking at a text field. */
        data class Bad(val why: String) : Parse()
    }

    /**
     * Parse free text into a rule.
     *
     * A pasted URL is accepted: the scheme, path, query, fragment, userinfo and port are
     * cut away, and a leading `*.` is understood.
     */
    fun normalize(input: String?): Parse {
        var s = input?.trim().orEmpty()
        if (s.isEmpty()) return Parse.Bad("Type a domain, like ads.example.com")
        if (s.length > 2048) return Parse.Bad("That is too long to be a domain")

        if (s.any { it.isWhitespace() }) return Parse.Bad("A domain has no spaces")

        // Drop a scheme, or a leading // when there is none.
        SCHEME.find(s)?.let { s = s.substring(it.range.last + 1) }
        s = s.removePrefix("//")

        // Cut the authority out the way a URL is read: path, query and fragment first,
        // then userinfo, and only then a port.
        s = s.substringBefore('/').substringBefore('?').substringBefore('#')
            .substringAfterLast('@')

        val bare = when {
            s.startsWith("[") -> s.substringAfter('[').substringBefore(']').lowercase()
            else -> null
        }
        if (bare != null) {
            return if (IPV6.matches(bare) && bare.contains(':')) {
                if (isInternal(bare)) {
                    Parse.Bad("Keel Browser needs this address itself")
                } else {
                    Parse.Ok(bare)
                }
            } else {
                Parse.Bad("That is not a valid address")
            }
        }

        val colons = s.count { it == ':' }
        // More than one colon outside brackets is an unbracketed IPv6 address, which is refused.
        // One colon is a port.
        if (colons > 1) return Parse.Bad("That is not a valid domain")
        if (colons == 1) s = s.substringBefore(':')

        // Only a leading wildcard is understood; any other * is refused.
        val pattern = s.removePrefix("*.").removePrefix(".")
        if (pattern.contains('*')) {
            return Parse.Bad("Only a leading *. is understood, as in *.example.com")
        }
        s = pattern

        s = s.trimEnd('.').lowercase()
        if (s.isEmpty()) return Parse.Bad("Type a domain, like ads.example.com")

        // Punycode or refuse.
        val ascii = if (s.all { it.code <= 127 }) {
            s
        } else {
            runCatching { IDN.toASCII(s, IDN.ALLOW_UNASSIGNED) }.getOrNull()
        } ?: return Parse.Bad("That is not a valid domain")
        s = ascii.lowercase()
        if (s.length > 253) return Parse.Bad("That is too long to be a domain")

        if (IPV4.matches(s)) {
            return when {
                !isIpv4(s) -> Parse.Bad("That is not a valid address")
                isInternal(s) -> Parse.Bad("Keel Browser needs this address itself")
                else -> Parse.Ok(s)
            }
        }

        val labels = s.split('.')
        if (labels.size < 2) {
            return Parse.Bad("Use a full domain, like example.com (not just \"$s\")")
        }
        for (label in labels) {
            if (label.length !in 1..63 || !LABEL.matches(label)) {
                return Parse.Bad("That is not a valid domain")
            }
        }
        val tld = labels.last()
        // An all-digit last label, as in "example.123", is never a real domain.
        if (tld.all { it.isDigit() }) return Parse.Bad("That is not a valid domain")

        // A public suffix would block every site under it.
        if (Domains.isPublicSuffix(s)) {
            return Parse.Bad("That covers a whole registry, not one site. Name the site, like example.$s")
        }

        // Also refuses a parent of a browser host: androidplatform.net would cover
        // appassets.androidplatform.net.
        if (isInternal(s) || INTERNAL.any { it.endsWith(".$s") }) {
            return Parse.Bad("Keel Browser needs this address itself")
        }
        return Parse.Ok(s)
    }

    /**
     * What to offer as a suggestion for a host, without a leading `www.`, or null when
     * it is not a valid rule.
     */
    fun suggest(host: String?): String? = normalize(host?.removePrefix("www."))
        .let { (it as? Parse.Ok)?.host }
}
