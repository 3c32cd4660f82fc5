package `fun`.harshit.keelbrowser.data

/** Tracking parameters out of links (utm_*, fbclid, gclid and similar), and short display forms. */
object LinkClean {
    private val TRACKERS = setOf(
        "fbclid", "gclid", "dclid", "gbraid", "wbraid", "msclkid", "yclid", "twclid", "ttclid", "igshid",
        "mc_cid", "mc_eid", "_ga", "_gl", "_hsenc", "_hsmi", "mkt_tok", "oly_anon_id", "oly_enc_id", "vero_id",
    )
    /** Parameters that only mark a link as shared; dropped too when a link is shared or copied. */
    private val SHARE = setOf("si", "igsh", "ref_src", "ref_url")

    private fun tracking(name: String, share: Boolean): Boolean {
        val n = name.lowercase()
        return n.startsWith("utm_") || n in TRACKERS || (share && n in SHARE)
    }

    /** [url] without its tracking parameters; [share] also drops the share markers. */
    fun strip(url: String, share: Boolean = false): String {
        val q = url.indexOf('?')
        if (q < 0) return url
        val hash = url.indexOf('#', q).let { if (it < 0) url.length else it }
        val kept = url.substring(q + 1, hash).split('&')
            .filter { it.isNotEmpty() && !tracking(it.substringBefore('='), share) }
        val query = if (kept.isEmpty()) "" else "?" + kept.joinToString("&")
        return url.substring(0, q) + query + url.substring(hash)
    }

    fun isDirty(url: String): Boolean = strip(url, true) != url

    /** Display form of an address that is not a web URL: no query or fragment, at most [max] characters. */
    fun displayHost(s: String, max: Int): String = ellipsize(s.substringBefore('?').substringBefore('#'), max)

    fun ellipsize(s: String, max: Int): String = if (s.length <= max) s else s.take((max - 1).coerceAtLeast(0)) + "…"
}
