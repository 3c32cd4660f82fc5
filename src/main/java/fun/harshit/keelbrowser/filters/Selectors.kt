package `fun`.harshit.keelbrowser.filters

/**
 * CSS-selector hygiene and page-scoped element hiding.
 *
 * Hiding matched elements after they render is a *visual* change only: it
 * stops no script, tracker, or storage operation, and it cannot be used to
 * leak a fact the network layer hasn't already seen.
 *
 * **Safety-critical:** nothing that fails [sanitize] may be applied as CSS —
 * a selector carrying `{`, `}` or `;` could break out of the rule and
 * become an arbitrary stylesheet injection.
 */
object Selectors {

    /** Longest selector [sanitize] accepts, after trimming. */
    const val MAX_LEN: Int = 300

    /**
     * Tokens that open an extended-css / UA-CSS procedural selector, or make a
     * selector un-portable as a plain stylesheet rule. A selector containing
     * any of them (case-insensitive) is rejected.
     */
    private val PROCEDURAL = listOf(
        ":has-text", ":-abp-",
        ":xpath", ":matches-css", ":upward", ":remove",
        ":style(", ":contains(", ":nth-ancestor", ":min-text-length",
        ":watch-attr", ":others",
        ":matches-attr", ":matches-path",
        "+js(", "##", "#@#", "#?#",
        ":if(", ":if-not(", ":not-has",
        ":-moz-", ":-ms-",
    )

    /** A bare tag name (or `*`) with no class, id, attribute or pseudo part. */
    private val BARE = Regex("""^[a-zA-Z*][a-zA-Z0-9-]*$""")

    /** `html` / `body` alone, or with a single trivial child like `body > div`.
     *  Caught at sanitize because they hide far too much. */
    private val BODYISH = Regex("""^(html|body)\s*([>+~ ]\s*)?(\*|[a-zA-Z0-9]+)?$""")

    /** Selector values that would too-broadly hide the whole document. */
    private val TOO_BROAD = setOf("*|*", "[id]", "[class]", "[style]", ":root")

    /**
     * Words that mark a class or id as a plausible ad hook. Used only to
     * score which fetched rules are most likely to be useful when we cap
     * the per-page CSS output.
     */
    private val GOOD = listOf(
        "ad", "ads", "adv", "advert", "advertisement", "advertising",
        "banner", "sponsor", "sponsored", "promo",
        "adsbygoogle", "adslot", "gpt", "dfp", "outbrain", "taboola",
        "popup", "modal", "overlay", "interstitial",
    )

    /** Cookie-consent banner hooks. */
    private val GOOD_COOKIE = listOf(
        "cookie", "cookies", "consent", "gdpr", "cmp", "privacy",
        "banner", "notice", "onetrust", "cookiebot", "didomi",
        "usercentrics", "truste", "quantcast", "sp_message",
    )

    fun adWords(): List<String> = GOOD
    fun cookieWords(): List<String> = GOOD_COOKIE

    /**
     * Build a single CSS stylesheet that hides each [sels]'s matched
     * elements, grouped into comma-separated rules of [chunk] selectors
     * each. Returns the empty string when [sels] is empty so the caller
     * can short-circuit injection.
     */
    fun css(sels: List<String>, chunk: Int = 100): String {
        if (sels.isEmpty()) return ""
        // Initial capacity only: each selector plus one separator, with 64 spare. The per-group
        // rule text is not counted, so the builder may still grow.
        val sb = StringBuilder(64 + sels.sumOf { it.length + 1 })
        // chunked needs chunk > 0. In CSS, one invalid selector in a list drops the whole rule, so
        // smaller groups limit that loss. 250 selectors at 100 give rules of 100, 100 and 50.
        for (group in sels.chunked(chunk)) {
            sb.append(group.joinToString(",")).append("{display:none!important}\n")
        }
        return sb.toString()
    }

    /**
     * Sanitize, deduplicate, score-sort, then take up to [limit] selectors
     * whose total length (one separator per selector counted) stays within
     * [maxChars].
     */
    fun pick(all: List<String>, words: List<String>, limit: Int, maxChars: Int): List<String> {
        // Sanitize trims, so " .ad" and ".ad" collapse into one entry here.
        val clean = all.mapNotNull(::sanitize).distinct()
        // The sort is stable, so equal scores keep their input order.
        val sorted = clean.sortedByDescending { score(it, words) }
        val out = ArrayList<String>()
        var used = 0
        for (s in sorted) {
            // Break, not continue: the first selector that overflows ends the scan, even if
            // shorter ones after it would fit. The +1 is the joining comma.
            if (out.size >= limit || used + s.length + 1 > maxChars) break
            out += s
            used += s.length + 1
        }
        return out
    }

    /**
     * Gate each rule. Returns the trimmed selector only if it's safe to
     * apply as a plain stylesheet entry under our allow-list semantics.
     *
     * Rejects: empty, oversized, the too-broad sentinels, comments,
     * `url(`/`expression(`, a leading or trailing `,`, `,,`, a trailing `\`,
     * procedural / scriptlet operators, bare tag selectors without a hyphen,
     * `html` / `body` with at most one trivial child, unbalanced brackets,
     * parens or quotes, and — most importantly — any selector containing a
     * structural character from the deny list (`{};<@` and backtick) or a
     * control char.
     */
    fun sanitize(raw: String): String? {
        // All later checks, including MAX_LEN, run on the trimmed text.
        val s = raw.trim()
        if (s.isEmpty() || s.length > MAX_LEN) return null
        // Deny control chars and structural CSS characters BEFORE the
        // stylesheet ever sees them. Without this an attacker-crafted
        // selector like `;}body{display:block}body{...` could break out of
        // our `display:none` rule.
        if (s.any { it == '{' || it == '}' || it == ';' || it == '<' ||
            it == '@' || it.code < 0x20 || it == '`' }) return null
        if (s.contains("/*") || s.contains("*/") ||
            s.contains("url(", ignoreCase = true) ||
            s.contains("expression(", ignoreCase = true)) return null
        // A trailing backslash would escape the "{" that css() appends. A leading or trailing
        // comma, or ",,", leaves an empty item that voids its whole chunk.
        if (s.endsWith("\\") || s.startsWith(",") || s.endsWith(",") || s.contains(",,")) return null
        if (PROCEDURAL.any { s.contains(it, ignoreCase = true) }) return null
        // Exact match only, so "[id] .x" still passes.
        if (s in TOO_BROAD) return null
        // A bare tag name hides every element of that type; only custom
        // elements (which carry a hyphen) are let through.
        if (BARE.matches(s) && !s.contains('-')) return null
        // html / body by themselves: rejected.
        if (BODYISH.matches(s)) return null
        // Balance brackets/parens/quotes, honouring escapes and quoted text.
        var br = 0; var par = 0; var qt = 0.toChar(); var esc = false
        // The escape check runs before the quote check, so a backslash inside quotes also skips
        // the next character. Brackets inside quotes are ignored.
        for (c in s) {
            if (esc) { esc = false; continue }
            if (c == '\\') { esc = true; continue }
            if (qt != 0.toChar()) { if (c == qt) qt = 0.toChar(); continue }
            when (c) {
                '"', '\'' -> qt = c
                '[' -> br++
                ']' -> br--
                '(' -> par++
                ')' -> par--
            }
            // A closer before its opener, as in "a][", fails at once.
            if (br < 0 || par < 0) return null
        }
        // An unterminated quote or an unclosed bracket fails here.
        if (br != 0 || par != 0 || qt != 0.toChar()) return null
        return s
    }

    /** Sort weight: leading id/class anchor, no combinators, no pseudo part
     *  and ad-word tokens all raise it, with a length penalty so shorter
     *  rules outrank longer ones. */
    fun score(sel: String, words: List<String>): Int {
        var s = 0
        if (sel.startsWith('#') || sel.startsWith('.')) s += 40
        if (sel.none { it == ' ' || it == '>' || it == '+' || it == '~' || it == ',' }) s += 25
        if (sel.indexOf(':') < 0) s += 5
        val low = sel.lowercase()
        val toks = low.split(Regex("[^a-z0-9]+")).filter { it.isNotEmpty() }
        if (toks.any { it in words }) s += 60           // exact-token ad word
        // Only words longer than 3 count as substrings, so "ad" does not reward "header".
        // ".ad-banner" with adWords() scores 40+25+5+60+20 = 150, giving 149990.
        if (words.any { w -> toks.any { t -> w.length > 3 && t.contains(w) } }) s += 20
        // Every criterion adds at least 5, worth 5000, so length only orders selectors whose
        // criteria scores are equal.
        return s * 1000 - sel.length.coerceAtMost(900)
    }
}
