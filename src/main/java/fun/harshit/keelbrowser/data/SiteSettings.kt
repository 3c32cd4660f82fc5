/*
 * Holds per-site overrides whose defaults all mean inherit. isDefault tests every field against
 * its default, and summary turns the fields that are set into short phrases.
 */
package `fun`.harshit.keelbrowser.data

import kotlinx.serialization.Serializable

/**
 * Per-site preference overrides. Every field at its default value means "no override".
 */
@Serializable
data class SiteSettings(
    val theme: String? = null,
    val desktop: Boolean = false,
    val perms: Map<String, Boolean> = emptyMap(),
    val blockerOff: Boolean = false,
    val bgAudio: Boolean? = null,
    val chromePasskeys: Boolean = false,
    val jsOff: Boolean = false,
    val autoplayOk: Boolean = false,
    val forceZoom: Boolean = false,
    val popups: String? = null,                // null = inherit, "allow" = allowed, else locked down
) {
    /**
     * A new field must also be checked here. Otherwise a record holding only that override would
     * count as default.
     */
    val isDefault: Boolean
        get() = theme == null && !desktop && perms.isEmpty() && !blockerOff && bgAudio == null &&
            !chromePasskeys && !jsOff && !autoplayOk && !forceZoom && popups == null

    /** Human-readable list of the overrides that are actually set. */
    fun summary(): List<String> = buildList {
        // Permission entries come first, in map order. For example, mapOf("camera" to false)
        // yields "camera blocked".
        perms.forEach { (perm, granted) -> add("$perm ${if (granted) "allowed" else "blocked"}") }
        if (desktop) add("desktop site")
        if (blockerOff) add("blocker off")
        if (bgAudio != null) add(if (bgAudio) "background audio on" else "background audio off")
        if (chromePasskeys) add("passkeys in Chrome")
        if (jsOff) add("JavaScript off")
        if (autoplayOk) add("autoplay allowed")
        if (forceZoom) add("zoom forced")
        // Any non-null value other than "allow", even an empty string, reads as locked down.
        if (popups != null) add(if (popups == "allow") "pop-ups allowed" else "pop-ups locked down")
    }
}
