/*
 * Sorts outgoing URLs by scheme and host. kind() checks safe schemes first, then sends http(s)
 * through isStore() and treats the other listed internal schemes as staying in the browser, so any
 * other scheme counts as an app. packageOf() and key() derive a per-app identifier, and
 * fallbackUrl() pulls an http(s) address out of an intent URL.
 */
package `fun`.harshit.keelbrowser.guard

import `fun`.harshit.keelbrowser.data.Url

/**
 * Classifies URLs that leave the browser: safe schemes, app schemes and app-store links.
 */
object ExternalTarget {

    private val SAFE     = setOf("tel", "mailto", "sms", "smsto", "geo")
    private val INTERNAL = setOf("http", "https", "about", "blob", "data", "javascript", "file", "ws", "wss")
    private val STORE_HOSTS = listOf("play.google.com", "market.android.com", "play.app.goo.gl",
        "apps.apple.com", "itunes.apple.com")

    fun fallbackUrl(url: String): String? {
        if (Url.scheme(url) != "intent") return null
        // Only an http(s) browser_fallback_url from the intent parameters is accepted.
        val f = Regex("(?:^|;)S\\.browser_fallback_url=([^;]+)").find(url.substringAfter("#Intent", ""))
            ?.groupValues?.get(1)?.let(Url::decode)
        return f?.takeIf { Url.isHttp(it) || Url.isHttps(it) }
    }

    fun isStore(url: String): Boolean {
        val host = GSite.host(url) ?: return false
        // Play hosts also need a path starting with store/apps or apps/, so play.google.com/books
        // is rejected; the other store hosts match on host alone.
        return STORE_HOSTS.any { GSite.under(host, it) } && (
            !GSite.under(host, "play.google.com") ||
            url.substringAfter("://", url).substringAfter('/', "").lowercase().let { it.startsWith("store/apps") || it.startsWith("apps/") }
        )
    }

    /**
     * Prefers the package name, then the scheme, then the literal "app", so the key is never null.
     */
    fun key(url: String) = packageOf(url) ?: Url.scheme(url) ?: "app"

    fun kind(url: String): ExtKind? {
        val scheme = Url.scheme(url) ?: return null
        if (scheme in SAFE) return ExtKind.Safe
        // Web links leave the browser only when they point at an app store.
        if (scheme == "http" || scheme == "https") return if (isStore(url)) ExtKind.Store else null
        if (scheme in INTERNAL) return null
        // Every other scheme, including intent and market, is handed to an app.
        return ExtKind.App
    }

    // Package name from an intent's `package=` parameter, or from the `id=` query of a market/store link.
    fun packageOf(url: String): String? = when (val scheme = Url.scheme(url)) {
        "intent" -> Regex("(?:^|;)package=([A-Za-z0-9_.]+)").find(url.substringAfter("#Intent", ""))?.groupValues?.get(1)
        "market" -> Regex("[?&]id=([A-Za-z0-9_.]+)").find(url)?.groupValues?.get(1)
        else     -> if (scheme != null && isStore(url)) Regex("[?&]id=([A-Za-z0-9_.]+)").find(url)?.groupValues?.get(1) else null
    }

}
