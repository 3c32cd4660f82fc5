package `fun`.harshit.keelbrowser.web

/**
 * Pure UA string derivation. Outside webview mode (and for an invalid custom UA)
 * a mobile Chrome UA is built from the Chrome major version of the default UA.
 */
object UaBuilder {
    const val WEBVIEW = "webview"
    const val CHROME = "chrome"
    const val CUSTOM = "custom"

    private val chromeVer = Regex("Chrome/(\\d+)")

    /**
     * If the default UA has no Chrome/N, it is used unchanged.
     */
    private fun chromeOrDefault(defaultUa: String): String =
        major(defaultUa)?.let { chromeMobile(it) } ?: defaultUa

    /**
     * "Chrome/120.0" gives 120. A number too large for Int gives null.
     */
    fun major(defaultUa: String): Int? =
        chromeVer.find(defaultUa)?.groupValues?.get(1)?.toIntOrNull()

    fun chromeMobile(major: Int): String =
        "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) " +
            "Chrome/$major.0.0.0 Mobile Safari/537.36"

    fun brands(major: Int): List<Triple<String, String, String>> = listOf(
        Triple("Not.A/Brand", "24", "24.0.0.0"),
        Triple("Chromium", major.toString(), "$major.0.0.0"),
        Triple("Google Chrome", major.toString(), "$major.0.0.0"),
    )

    /** Desktop-site derivation: swap the Linux/Android segment for a desktop one and drop " Mobile". */
    fun desktop(ua: String): String =
        ua.replace(Regex("""[(]Linux; Android[^)]*[)]"""), "(X11; Linux x86_64)").replace(" Mobile", "")

    /**
     * The UA to send, derived from the default UA. A valid custom UA is returned
     * trimmed and as is, without the desktop-site rewrite.
     */
    fun effective(mode: String?, custom: String?, desktopSite: Boolean, defaultUa: String): String {
        val base = when (mode) {
            WEBVIEW -> defaultUa
            // A valid custom UA returns here and skips the desktop rewrite. An invalid one falls
            // back like the other modes.
            CUSTOM -> if (validCustom(custom)) return custom!!.trim() else chromeOrDefault(defaultUa)
            else -> chromeOrDefault(defaultUa)
        }
        return if (desktopSite) desktop(base) else base
    }

    /**
     * Length is checked before trimming. Only printable ASCII 32 to 126 is accepted, so tabs and
     * non-ASCII text fail.
     */
    fun validCustom(s: String?): Boolean =
        s != null && s.isNotBlank() && s.length in 20..400 && s.all { it.code in 32..126 }
}
