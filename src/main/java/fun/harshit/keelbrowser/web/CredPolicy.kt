/*
 * Decides whether a page's credential messages are accepted and whether to offer saving a
 * password. Message text is scanned for its "t" tag and, for submits, the "u" and "p" strings,
 * with length limits. origin() accepts a message only from the main frame whose normalized https
 * origin equals the tab's. parseStatus and offer turn a stored-credential comparison into a save
 * or update prompt. The never-save list is one newline-separated string of lowercase hosts.
 */
package `fun`.harshit.keelbrowser.web

object CredPolicy {
  const val MAX_USER = 256
  const val MAX_PASS = 1024

  // Origin of the sending frame, https only. Null unless it is the main frame and its origin
  // matches the tab's own origin.
  fun origin(sourceOrigin: String?, isMainFrame: Boolean, tabUrl: String?): String? {
    if (!isMainFrame) return null
    val o = originOf(sourceOrigin) ?: return null
    return o.takeIf { it == originOf(tabUrl) }
  }

  fun originOf(url: String?): String? {
    if (url.isNullOrBlank() || url.length > 2048) return null
    return try {
      val u = java.net.URI(url.trim())
      if (!"https".equals(u.scheme, true) || u.userInfo != null) null
      else u.host?.lowercase()?.removeSuffix(".")?.takeIf { it.isNotEmpty() }
        ?.let { "https://$it" + (if (u.port == -1 || u.port == 443) "" else ":${u.port}") }
    } catch (e: Exception) {
      // A malformed URI gives null instead of throwing.
      null
    }
  }

  /**
   * An empty user is allowed here, but the password must be non-empty.
   */
  fun fillResult(user: String?, pass: String?): Pair<String, String>? =
    if (user != null && pass != null && pass.isNotEmpty() &&
      user.length <= MAX_USER && pass.length <= MAX_PASS
    ) user to pass else null

  // Host of an "https://host[:port]" origin.
  fun host(origin: String): String = origin.removePrefix("https://").substringBefore(':')

  fun parse(text: String?): CredMsg? {
    if (text.isNullOrEmpty() || text.length > 4000) return null
    // The tag is the first "t" value made of word characters; any tag but "form" or "submit" gives
    // null.
    val t = Regex("\"t\"\\s*:\\s*\"(\\w+)\"").find(text)?.groupValues?.get(1) ?: return null
    return when (t) {
      "form" -> CredMsg("form", "", "")
      "submit" -> {
        val u = jsonString(text, "u")
        val p = jsonString(text, "p")
        // The user's length is checked before trimming, and the password is never trimmed.
        if (u == null || p == null || u.isBlank() || u.length > MAX_USER ||
          p.isEmpty() || p.length > MAX_PASS
        ) null else CredMsg("submit", u.trim(), p)
      }
      else -> null
    }
  }

  // Reads the string value of `key` from a small JSON text, undoing its escapes.
  fun jsonString(text: String, key: String): String? {
    val m = Regex("\"$key\"\\s*:\\s*\"").find(text) ?: return null
    val b = StringBuilder()
    // i starts on the opening quote matched above and is advanced before each read.
    var i = m.range.last
    while (true) {
      i++
      if (i >= text.length) return null
      val c = text[i]
      // An unescaped quote ends the value; text that ends first gives null.
      if (c == '"') return b.toString()
      if (c != '\\') { b.append(c); continue }
      i++
      if (i >= text.length) return null
      // An unknown escape keeps the character after the backslash.
      when (val e = text[i]) {
        'n' -> b.append('\n')
        't' -> b.append('\t')
        'r' -> b.append('\r')
        'b' -> b.append('\b')
        'f' -> b.append('\u000C')
        '"', '\\', '/' -> b.append(e)
        'u' -> {
          // Needs four hex digits after 'u'; each one becomes one char, so a surrogate pair
          // arrives as two escapes.
          if (i + 4 >= text.length) return null
          val cp = text.substring(i + 1, i + 5).toIntOrNull(16) ?: return null
          i += 4
          b.append(cp.toChar())
        }
        else -> b.append(e)
      }
    }
  }

  fun parseStatus(s: String?): CredStatus = when (s) {
    "none" -> CredStatus.NONE
    "same" -> CredStatus.SAME
    "changed" -> CredStatus.CHANGED
    else -> CredStatus.UNKNOWN
  }

  /**
   * CHANGED gives UPDATE; NONE and UNKNOWN both give SAVE.
   */
  fun offer(status: CredStatus, neverHere: Boolean, saveEnabled: Boolean): OfferKind? =
    if (!saveEnabled || neverHere || status == CredStatus.SAME) null
    else if (status == CredStatus.CHANGED) OfferKind.UPDATE else OfferKind.SAVE

  private const val NEVER_MAX = 500

  fun neverHas(raw: String, host: String): Boolean {
    val h = host.lowercase()
    // Exact line match, which relies on neverAdd storing hosts lowercased.
    return raw.lines().any { it == h }
  }

  fun neverAdd(raw: String, host: String): String {
    if (neverHas(raw, host)) return raw
    val h = host.lowercase()
    // Blank lines are dropped, the new host goes last, and only the newest 500 are kept.
    return (raw.lines().filter { it.isNotBlank() } + h).takeLast(NEVER_MAX).joinToString("\n")
  }
}
