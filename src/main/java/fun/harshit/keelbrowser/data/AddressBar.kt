package `fun`.harshit.keelbrowser.data

/** Address-bar copy helpers. */
object AddressBar {
    /**
     * Public suffixes that host *unrelated* users, so the registrable unit is
     * `owner.<entry>`, not the bare entry. Without this, "myshopify.com" vs
     * "evil.myshopify.com" — or every github.io project — would collapse to one label.
     *
     * This is a small curated subset of the Public Suffix List, used only for display:
     * picking the host root for `shortName`. It only changes how a host is abbreviated.
     */
    private val SHARED_SUFFIXES = setOf(
        "github.io", "gitlab.io", "pages.dev", "workers.dev", "vercel.app",
        "netlify.app", "herokuapp.com", "blogspot.com", "web.app", "firebaseapp.com",
        "appspot.com", "onrender.com", "fly.dev", "azurewebsites.net", "cloudfront.net",
        "amazonaws.com", "wordpress.com", "substack.com", "medium.com", "notion.site",
        "glitch.me", "repl.co", "replit.app", "myshopify.com", "tumblr.com",
    )

    /**
     * Reduce a host to its registrable "owner" for *display* in the address bar.
     */
    fun registrable(host: String): String {
        // Case and a trailing root dot are dropped first, so "Example.com." is handled like
        // "example.com".
        val h = host.lowercase().trim('.')
        // No registrable domain known: show the host as is.
        val registered = Url.site(h) ?: return h
        if (registered in SHARED_SUFFIXES) {
            val labels = h.split('.')
            // Keep the suffix's labels plus one owner label. "github.io" has one dot, so keep is 3
            // and "a.user.github.io" shows as "user.github.io".
            val keep = registered.count { it == '.' } + 2
            // A host with too few labels for that, such as the bare "github.io", is shown whole.
            return if (labels.size >= keep) labels.takeLast(keep).joinToString(".") else h
        }
        return registered
    }

    fun security(url: String): Security = when {
        url.isBlank() || url == "about:blank" -> Security.Blank
        Url.scheme(url) == "https" -> Security.Secure
        Url.scheme(url) == "http" -> Security.Insecure
        else -> Security.Other
    }

    /**
     * Abbreviate a full URL for display. Drops the userinfo/path/query/fragment,
     * abbreviates to the registrable domain, and keeps a port only when it is
     * non-default.
     */
    fun shortName(url: String, max: Int = 30): String {
        val s = url.trim()
        if (s.isEmpty() || s == "about:blank") return ""
        val scheme = Url.scheme(s)
        if (scheme != "http" && scheme != "https") {
            // Anything that is not a web URL gets LinkClean's display form.
            return LinkClean.displayHost(s, max)
        }
        val host = Url.host(s) ?: return LinkClean.displayHost(s, max)
        // Carve the authority between "://" and the next '/' '?' '#', after any userinfo,
        // and take the port from it.
        val authority = s.substringAfter("://", s).substringBefore('/').substringBefore('?')
            .substringBefore('#').substringAfterLast('@')
        // Only an all-digit port is kept, and 443 on https or 80 on http is dropped as the
        // default.
        val rawPort = when {
            // For a bracketed IPv6 literal the port can only follow ']', because the address
            // itself holds colons.
            authority.startsWith("[") -> authority.substringAfter(']', "").removePrefix(":")
            authority.contains(':') -> authority.substringAfter(':', authority)
            else -> ""
        }.takeIf { it.isNotEmpty() && it.all(Char::isDigit) }?.takeIf { p ->
            !(scheme == "https" && p == "443") && !(scheme == "http" && p == "80")
        }.orEmpty()
        // Local hosts and IPv6 literals are not reduced to a registrable domain.
        val name = if (Url.isLocalHost(host) || ':' in host) host.removePrefix("www.")
                   else registrable(host)
        // Brackets keep an IPv6 address apart from the port appended after it.
        val bracketed = if (':' in host) "[$name]" else name
        // The port is added after ellipsizing, so truncation never cuts it off.
        return LinkClean.ellipsize(bracketed, max) + if (rawPort.isNotEmpty()) ":$rawPort" else ""
    }

    /**
     * Compose the address bar's two lines: the security-colored short name and, only when
     * it adds something, the page title.
     */
    fun text(url: String, title: String): AddressText {
        val short = shortName(url)
        val cleanTitle = title.trim()
        // A title that only repeats the short name, host or URL adds nothing, so the second line
        // stays empty.
        val redundant = cleanTitle.isEmpty() ||
            cleanTitle.equals(short, ignoreCase = true) ||
            cleanTitle.equals(Url.host(url), ignoreCase = true) ||
            cleanTitle.equals(url.trim(), ignoreCase = true)
        return AddressText(short, if (redundant) "" else cleanTitle, security(url))
    }
}
