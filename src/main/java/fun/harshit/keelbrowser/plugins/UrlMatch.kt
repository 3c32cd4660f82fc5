/*
 * Turns the user's URL patterns into regex sources and tests URLs against them, with a strict
 * reading and a loose one. toRegexSource does the compiling, while anyMatches compiles every
 * pattern on each call and hands the source to matches, which builds the Regex case-insensitively
 * and treats any failure as no match. isBroad compiles nothing: it compares the trimmed text
 * against a fixed set of catch-all spellings.
 */
package `fun`.harshit.keelbrowser.plugins

/** One URL pattern → the regex source it means, or null when it designates nothing. */
object UrlMatch {
  /** The longest pattern accepted. */
  private const val MAX = 300

  /**
   * Group 1 is *, http or https; group 2 is the host up to the first slash and may be empty; group
   * 3 is the optional path starting with a slash.
   */
  private val STRICT = Regex("^(\\*|https?)://([^/]*)(/.*)?$")

  /** Escapes [s] for embedding into a regex. */
  private fun esc(s: String): String = buildString {
    for (c in s) {
      // Each regex metacharacter gets a backslash, so a.b becomes a\.b.
      if (c in "\\^\$.|?*+()[]{}") append('\\')
      append(c)
    }
  }

  /** Escapes [s] and turns each `*` into `.*` — the loose glob every loosely-read pattern means. */
  private fun glob(s: String): String = s.split('*').joinToString(".*") { esc(it) }

  /** Does any of [patterns] match [url]? Patterns that designate nothing never match. */
  fun anyMatches(patterns: List<String>, url: String, loose: Boolean = true): Boolean =
    patterns.any {
      // Patterns are recompiled on every call; loose defaults to true here but to false in
      // toRegexSource.
      val source = toRegexSource(it, loose)
      source != null && matches(source, url)
    }

  /** Does any of [patterns] cover every site? */
  fun isBroad(patterns: List<String>): Boolean =
    patterns.any {
      val p = it.trim()
      p == "<all_urls>" || p == "*" || p == "*://*/*" || p == "http*://*" ||
        p == "http*://*/*" || p == "https://*/*" || p == "http://*/*" || p == "*://*" ||
        p == "https://*" || p == "http://*"
    }

  /**
   * Does [url] match regex [source] — case-insensitively, and FAIL-CLOSED: an unparseable source
   * matches nothing rather than everything.
   */
  fun matches(source: String, url: String): Boolean =
    runCatching { Regex(source, RegexOption.IGNORE_CASE).containsMatchIn(url) }.getOrDefault(false)

  /**
   * Compiles [pattern] to the regex source it means, or null when it is empty, too long, or does
   * not DESIGNATE anything.
   *
   * [loose] also accepts the raw-glob and whole-regex (`/…/`) forms.
   */
  fun toRegexSource(pattern: String, loose: Boolean = false): String? {
    val p = pattern.trim()
    // Length is counted after trimming: 300 characters pass, 301 return null.
    if (p.isEmpty() || p.length > MAX) return null
    return when {
      // Every http AND https URL, at any host.
      p == "<all_urls>" -> "^https?://.*$"
      loose && p == "*" -> "^https?://.*$"
      // The whole-regex form; accepted only when it compiles.
      loose && p.length > 2 && p.startsWith("/") && p.lastIndexOf('/') > 0 -> {
        // For /ab+c/i the inner source is ab+c; anything after the last slash is dropped, and the
        // compile here only checks that it parses.
        val inner = p.substring(1, p.lastIndexOf('/'))
        inner.takeIf { it.isNotEmpty() && runCatching { Regex(it) }.isSuccess }
      }
      else -> {
        val m = STRICT.find(p)
        if (m == null) {
          if (!loose) return null
          // Not a scheme://host/path pattern: read the whole string as a glob.
          "^${glob(p)}$"
        } else {
          val scheme = m.groupValues[1].let { if (it == "*") "https?" else it }
          val host = m.groupValues[2]
          val path = m.groupValues[3].ifEmpty { "/*" }
          // *.x.com compiles to (?:[^/@:?#]+\.)*x\.com, so a.b.x.com and x.com match but notx.com
          // does not; a lone * matches any non-empty host.
          val hostSrc = when {
            host == "*" -> "[^/]+"
            // `*.x.com`: any subdomain of `x.com`, including `x.com` itself.
            host.startsWith("*.") && '*' !in host.substring(2) -> "(?:[^/@:?#]+\\.)*" + esc(host.substring(2))
            // Any other `*` in the host is only read as a glob in the loose reading.
            '*' in host -> if (loose) glob(host) else return null
            host.isEmpty() -> return null
            else -> esc(host)
          }
          "^$scheme://$hostSrc(?::\\d+)?${glob(path)}$"
        }
      }
    }
  }
}
