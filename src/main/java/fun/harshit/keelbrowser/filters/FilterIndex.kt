/*
 * Turns a FilterData into a form ready for queries. from trims the generic packs to count and
 * character budgets, renders them to CSS once, and normalizes the per-host maps through cleanMap.
 * At page time, css walks the host and its parent domains and gathers the matching per-host
 * selectors, adding the cookie ones when asked. It renders them and appends the prebuilt generic
 * CSS only for the main frame.
 */
package `fun`.harshit.keelbrowser.filters

import `fun`.harshit.keelbrowser.data.HostSet

/**
 * Immutable, compact filter index: blocked host sets plus cosmetic CSS,
 * generic and per host, for ads and cookie banners.
 */
class FilterIndex(
    val blockHosts: HostSet,
    val cookieHosts: HostSet,
    private val genericCss: String,
    private val cookieGenericCss: String,
    private val byHost: Map<String, List<String>>,
    private val cookieByHost: Map<String, List<String>>,
    val version: Long,
    val builtAt: String,
    val genericCount: Int,
    val cookieGenericCount: Int,
    val builtin: Boolean = false,
) {
    /**
     * These read the cleaned sets and maps, whereas genericCount and cookieGenericCount hold input
     * list sizes from before picking.
     */
    val hostCount: Int get() = blockHosts.size
    val byHostCount: Int get() = byHost.size
    val cookieByHostCount: Int get() = cookieByHost.size
    val cookieHostCount: Int get() = cookieHosts.size

    /** CSS to hide elements for this host; top = main-frame (add generics). */
    fun css(host: String, top: Boolean, cookies: Boolean): String {
        val h = host.lowercase().trimEnd('.')
        if (h.isEmpty()) return ""
        val sel = ArrayList<String>()
        // Candidates run most specific first, so distinct keeps the first copy and take keeps the
        // most specific selectors when the cap is hit.
        for (c in candidates(h)) {
            byHost[c]?.let { sel += it }
            if (cookies) cookieByHost[c]?.let { sel += it }
        }
        return buildString {
            if (sel.isNotEmpty()) {
                append(
                    Selectors.css(
                        sel.distinct().take(MAX_HOST_SELECTORS),
                        100,
                    ),
                )
            }
            // Subframes get only host-specific CSS; generic packs go to the main frame alone.
            if (top) {
                append(genericCss)
                if (cookies) append(cookieGenericCss)
            }
        }
    }

    companion object {

        /** Generic cosmetic selector pack size. */
        const val GENERIC_LIMIT = 1500
        const val GENERIC_CHARS = 90000
        const val COOKIE_GENERIC_LIMIT = 800
        const val COOKIE_GENERIC_CHARS = 50000
        /** Bound on merged per-host selectors per page. */
        const val MAX_HOST_SELECTORS = 3000

        private fun cleanMap(m: Map<String, List<String>>): Map<String, List<String>> {
            val out = HashMap<String, List<String>>(m.size * 2)
            for ((host, sels) in m) {
                val h = host.lowercase().trim().removePrefix("www.")
                if (h.isEmpty()) continue
                val kept = sels.mapNotNull { Selectors.sanitize(it) }
                if (kept.isNotEmpty()) out[h] = (out[h].orEmpty() + kept).distinct()
            }
            return out
        }

        /** The host, then each parent domain down to two labels. */
        fun candidates(host: String): List<String> {
            // "a.b.example.com" gives [a.b.example.com, b.example.com, example.com]; "example.com"
            // gives only itself, since the remainder "com" has no dot.
            val out = ArrayList<String>()
            var rest = host
            while (true) {
                out.add(rest)
                val i = rest.indexOf('.')
                if (i < 0) break
                rest = rest.substring(i + 1)
                if (!rest.contains('.')) break
            }
            return out
        }

        fun from(d: FilterData, builtin: Boolean = false): FilterIndex {
            val generic = Selectors.pick(
                d.generic, Selectors.adWords(), GENERIC_LIMIT, GENERIC_CHARS,
            )
            val cookieGeneric = Selectors.pick(
                d.cookieGeneric, Selectors.cookieWords(), COOKIE_GENERIC_LIMIT, COOKIE_GENERIC_CHARS,
            )
            return FilterIndex(
                blockHosts = HostSet(d.hosts),
                cookieHosts = HostSet(d.cookieHosts),
                genericCss = Selectors.css(generic, 150),
                cookieGenericCss = Selectors.css(cookieGeneric, 150),
                byHost = cleanMap(d.byHost),
                cookieByHost = cleanMap(d.cookieByHost),
                version = d.version,
                builtAt = d.builtAt,
                genericCount = d.generic.size,
                cookieGenericCount = d.cookieGeneric.size,
                builtin = builtin,
            )
        }
    }
}
