package `fun`.harshit.keelbrowser.plugins

import `fun`.harshit.keelbrowser.data.HostSet
import `fun`.harshit.keelbrowser.data.Url

object PluginLogic {

    /** Whether an enabled plugin runs on [url]: http(s) only, not on one of its off sites, matched
     * and not excluded. */
    fun appliesTo(p: Plugin, url: String?): Boolean {
        // A disabled plugin never applies, whatever its patterns.
        if (!p.enabled) return false
        val scheme = Url.scheme(url ?: return false)
        // Only http and https pages qualify.
        if (scheme != "http" && scheme != "https") return false
        // The off-site check runs before any pattern is tried.
        if (siteOff(p, Url.host(url))) return false
        if (!UrlMatch.anyMatches(p.matches, url)) return false
        return !UrlMatch.anyMatches(p.excludes, url)
    }

    /** A declarative plugin paired with the set of hosts it blocks. */
    class BlockRule(val plugin: Plugin, val hosts: HostSet)

    /** The host-blocking rules: enabled, declarative plugins that list hosts. A userscript
     * contributes none. */
    fun blockRules(all: List<Plugin>): List<BlockRule> =
        all.filter { it.enabled && !it.isUserscript && it.blockHosts.isNotEmpty() }
            .map { BlockRule(it, HostSet(it.blockHosts)) }

    /**
     * Whether ANY of [rules] blocks [requestHost] on [pageUrl]. A rule only blocks where its plugin
     * applies, by the same check that admits the plugin's CSS.
     */
    fun blocks(rules: List<BlockRule>, requestHost: String?, pageUrl: String?): Boolean {
        // With no rules or no request host, nothing is blocked.
        if (rules.isEmpty() || requestHost == null) return false
        var i = 0
        while (i < rules.size) {
            val r = rules[i]
            // A rule blocks only when its hosts match and its plugin applies to the page. The
            // first such rule ends the scan.
            if (r.hosts.matches(requestHost) && appliesTo(r.plugin, pageUrl)) return true
            i++
        }
        return false
    }

    /** An https URL whose path (without query or fragment) ends in .user.js. */
    fun looksLikeUserscript(url: String): Boolean {
        // Only https qualifies, compared case-insensitively, so an http URL ending in .user.js is
        // rejected.
        if (!url.startsWith("https://", ignoreCase = true)) return false
        val path = url.substringBefore('#').substringBefore('?')
        return path.endsWith(".user.js", ignoreCase = true)
    }

    /** Like [appliesTo], but ignores the enabled flag and the off-site list. */
    fun matchesPage(p: Plugin, url: String?): Boolean {
        val scheme = Url.scheme(url ?: return false)
        if (scheme != "http" && scheme != "https") return false
        if (!UrlMatch.anyMatches(p.matches, url)) return false
        return !UrlMatch.anyMatches(p.excludes, url)
    }

    /** Plain sentences describing what the plugin can and cannot do. */
    fun permissions(p: Plugin): List<String> = buildList {
        if (p.isUserscript) {
            add("Runs its own JavaScript on: " + scope(p))
            add("Can read and change those pages, including text you type into them")
            add(
                when (p.runAt) {
                    "document-start" -> "Runs before the page loads"
                    "document-end" -> "Runs when the page structure is ready"
                    else -> "Runs after the page has loaded"
                }
            )
            if (p.noFrames) add("Only in the main page, not in frames")
            add("Keeps its saved values in the page's own storage; cannot call other sites on its own")
        } else {
            add("Changes how pages look on: " + scope(p))
            // One selector gives "kind", and three give "kinds".
            if (p.hide.isNotEmpty()) add("Hides " + p.hide.size + " kind" + (if (p.hide.size == 1) "" else "s") + " of page element")
            if (p.css.length > 0) add("Adds its own style rules")
            if (p.blockHosts.isNotEmpty()) add("Blocks requests to " + p.blockHosts.size + " host" + (if (p.blockHosts.size == 1) "" else "s"))
            add("Cannot run JavaScript")
        }
    }

    fun scope(p: Plugin): String {
        // Broad patterns read as "all websites". Otherwise at most three patterns are shown, so
        // five show the first three plus " and 2 more".
        if (UrlMatch.isBroad(p.matches)) return "all websites"
        val shown = p.matches.take(3).joinToString(", ")
        val more = if (p.matches.size > 3) " and " + (p.matches.size - 3) + " more" else ""
        return shown + more
    }

    /** True when [host] (or a subdomain of it) is on the plugin's runtime kill list. */
    fun siteOff(p: Plugin, host: String?): Boolean {
        if (host == null) return false
        // Only the host is lowercased. Off-site entries are compared as stored, so only lowercase
        // entries can match.
        val h = host.lowercase()
        // .any over an empty list is false, so a script with no off-sites never enters the loop.
        return p.offSites.any { h == it || h.endsWith(".$it") }
    }
}
