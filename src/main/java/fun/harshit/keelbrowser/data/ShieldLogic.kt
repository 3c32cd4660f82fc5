package `fun`.harshit.keelbrowser.data

import java.util.Locale

/** Shield maths and levels. */
object ShieldLogic {
    /** Rough bytes a blocked third-party request would otherwise have cost. */
    const val BYTES_PER_BLOCK = 45_000L

    /** Rough page-load milliseconds a blocked third-party request would otherwise have cost. */
    const val MS_PER_BLOCK = 60L

    /**
     * Hosts match exactly or as a dot-separated suffix: cdn.jsdelivr.net matches, xjsdelivr.net
     * does not.
     */
    private val ALLOW = listOf(
        "gstatic.com", "googleapis.com",
        "cloudflare.com", "cloudflareinsights.com",
        "jsdelivr.net", "unpkg.com", "jquery.com", "bootstrapcdn.com",
        "fontawesome.com", "youtube.com", "youtube-nocookie.com", "ytimg.com",
        "vimeo.com", "hcaptcha.com", "recaptcha.net", "stripe.com", "paypal.com",
        "accounts.google.com",
    )

    /**
     * Whether a single third-party request should be blocked at the aggressive level.
     *
     * [pageHost] is the active site, [reqHost] the request's host, [path] its path and
     * [accept] its Accept header, with [siteOf] reducing a host to its site.
     * Returns false for a same-site request or one belonging to the allow-list;
     * otherwise blocks anything that looks like a script or an HTML frame.
     */
    fun aggressiveBlocks(
        pageHost: String?,
        reqHost: String?,
        path: String?,
        accept: String?,
        siteOf: (String?) -> String?,
    ): Boolean {
        // If either host reduces to no site, the request is never blocked.
        val site = siteOf(pageHost) ?: return false
        val rsite = siteOf(reqHost) ?: return false
        if (site == rsite) return false
        val h = reqHost?.lowercase() ?: ""
        if (ALLOW.any { h == it || h.endsWith(".$it") }) return false
        val p = path?.lowercase() ?: ""
        val script = p.endsWith(".js") || p.endsWith(".mjs")
        // An Accept header with text/html marks a document or frame load.
        val frame = accept?.contains("text/html", ignoreCase = true) == true
        return script || frame
    }

    /** Shield level. */
    enum class Level(val id: String, val label: String) {
        Standard("standard", "Standard"),
        Aggressive("aggressive", "Aggressive"),
        ;

        companion object {
            /**
             * A null or unknown id falls back to Standard.
             */
            fun of(id: String?): Level = entries.firstOrNull { it.id == id } ?: Standard
        }
    }

    /**
     * Third-party cookie policy, with its [id] and display [label].
     * Unknown ids map to [CrossSite].
     */
    enum class CookieLevel(val id: String, val label: String) {
        Allow("allow", "Allow all"),
        CrossSite("cross", "Block cross-site"),
        All("all", "Block all");

        companion object {
            fun of(id: String?): CookieLevel = entries.firstOrNull { it.id == id } ?: CrossSite
        }
    }

    /** Estimated bytes spared by [blocked] requests. */
    fun bytesSaved(blocked: Long): Long = blocked.coerceAtLeast(0L) * BYTES_PER_BLOCK

    /** Estimated milliseconds of page-load work spared by [blocked] requests. */
    fun msSaved(blocked: Long): Long = blocked.coerceAtLeast(0L) * MS_PER_BLOCK

    /** Decimal bytes, e.g. 1_200_000 -> "1.2 MB", below a kB -> "860 B". */
    fun formatBytes(b: Long): String = when {
        // Zero and negative values also land here, e.g. -5 gives "-5 B".
        b < 1_000L -> "$b B"
        // Integer division truncates: 1_999 gives "1 KB".
        b < 1_000_000L -> "${b / 1_000} KB"
        // Locale.US keeps a dot separator: 1_240_000 gives "1.2 MB".
        b < 1_000_000_000L -> String.format(Locale.US, "%.1f MB", b / 1_000_000.0)
        else -> String.format(Locale.US, "%.2f GB", b / 1_000_000_000.0)
    }

    /** Thousands-separated integer, e.g. 1_200_000 -> "1,200,000". */
    fun formatCount(n: Long): String = String.format(Locale.US, "%,d", n)

    /** Human milliseconds, e.g. 860 -> "860 ms", 12_400 -> "12 s", 7_500_000 -> "2.1 h". */
    fun formatDuration(ms: Long): String {
        // Whole seconds are truncated, so 1_999 ms gives "1 s" and 119_000 ms gives "1 min".
        val s = ms / 1000
        return when {
            s < 1 -> "$ms ms"
            s < 60 -> "$s s"
            // Example: 7_500_000 ms is 7_500 s, and 7_500 / 3600 is about 2.08, shown as "2.1 h".
            s < 3600 -> "${s / 60} min"
            else -> String.format(Locale.US, "%.1f h", s / 3600.0)
        }
    }
}
