/*
 * Stores the app's persisted settings, each as a delegated property that pairs a string key with a
 * default and reads and writes through StrPref, BoolPref or IntPref. On first use, init loads the
 * stored custom search engines into Engines.custom. addEngine and removeEngine then keep that
 * in-memory list and the persisted customEngines string in step. applyCookieLevel keeps
 * cookieLevel and thirdPartyCookies consistent.
 */
package `fun`.harshit.keelbrowser.data

import `fun`.harshit.keelbrowser.BrowserEnv
import `fun`.harshit.keelbrowser.sync.PageText
import `fun`.harshit.keelbrowser.theme.ThemeMode

/**
 * Persisted app settings, each exposed as a delegated property with its key and default.
 */
object Prefs {
    /**
     * Derived from themeMode on every read, so it always reflects the current stored id.
     */
    val mode: ThemeMode get() = ThemeMode.of(themeMode)

    var engine by StrPref("engine", "duckduckgo")
    var suggestions by BoolPref("suggest", true)
    var httpsOnly by BoolPref("https_only", true)
    var blocker by BoolPref("blocker", true)
    var shieldLevel by StrPref("shield_level", "standard")
    /**
     * The default is decided once, when Prefs is first initialised, from the raw
     * "third_party_cookies" flag in the store. For example, a stored true gives "allow" and false
     * gives "cross". It only matters while "cookie_level" itself has never been written.
     */
    var cookieLevel by StrPref(
        "cookie_level",
        if (BrowserEnv.store.getBool("third_party_cookies", false)) "allow" else "cross",
    )
    var barBottom by BoolPref("bar_bottom", false)
    var favorites by StrPref("favorites", "[]")
    var favHidden by StrPref("fav_hidden", "")
    /**
     * applyCookieLevel writes this flag too. Assigning it directly leaves cookieLevel unchanged.
     */
    var thirdPartyCookies by BoolPref("third_party_cookies", false)
    var gpc by BoolPref("gpc", true)
    var clearOnExit by BoolPref("clear_on_exit", false)
    var themeMode by StrPref("theme_mode", ThemeMode.Follow.id)
    var customInk by StrPref("custom_ink", "#101418")
    var customText by StrPref("custom_text", "#E6E9ED")
    var customLink by StrPref("custom_link", "#7CC4FF")
    var customAccent by StrPref("custom_accent", "#7CC4FF")
    var textZoom by IntPref("text_zoom", 100)
    var homeTiles by BoolPref("home_tiles", true)
    var stripTracking by BoolPref("strip_tracking", true)
    var autoGroup by BoolPref("auto_group", false)
    var externalLinks by StrPref("external_links", "tab")
    var groupBar by BoolPref("group_bar", true)
    var vpnMode by StrPref("vpn_mode", "off")
    var credSave by BoolPref("cred_save", true)
    var credFill by BoolPref("cred_fill", true)
    var credNever by StrPref("cred_never", "")
    var sessionSync by BoolPref("session_sync", false)
    var uaMode by StrPref("ua_mode", "chrome")
    var uaCustom by StrPref("ua_custom", "")
    var sessionNever by StrPref("session_never", "")
    var pluginsOn by BoolPref("plugins_on", true)
    var pluginsIncognito by BoolPref("plugins_incognito", false)

    /** Translate-to language. */
    var translateLang by StrPref("translate_lang", "en")
    var bgAudio by StrPref("bg_audio", "on")
    var filtersOn by BoolPref("filters_on", true)
    var cookieBanners by BoolPref("cookie_banners", true)
    var blockRedirects by BoolPref("block_redirects", true)
    var guardLayers by BoolPref("guard_layers", true)
    var guardApps by StrPref("guard_apps", "{}")
    var blockedSites by BoolPref("blocked_sites_on", true)
    var mediaNotifications by BoolPref("media_notifications", true)
    var pageText by BoolPref("page_text", true)
    var pageTextSecs by IntPref("page_text_secs", 8)

    /** Newline-separated exclusion list; defaults to [PageText.DEFAULT_EXCLUDED]. */
    var pageTextExclude by StrPref(
        "page_text_exclude",
        PageText.DEFAULT_EXCLUDED.joinToString("\n"),
    )
    var videoLongPress by BoolPref("video_long_press", true)
    var lockOpen by BoolPref("lock_open", false)
    var lockIncognito by BoolPref("lock_incognito", false)
    var lockBookmarks by BoolPref("lock_bookmarks", false)
    var secureIncognito by BoolPref("secure_incognito", true)
    var shortcuts by StrPref("shortcuts", "[]")
    var customEngines by StrPref("custom_engines", "[]")

    /** Android Autofill service for passwords; on by default. */
    var systemAutofill by BoolPref("system_autofill", true)

    var readerSize by IntPref("reader_size", 100)
    var readerSerif by BoolPref("reader_serif", true)
    var readerSpacing by IntPref("reader_spacing", 165)

    // Load the stored custom engines once all settings are in place.
    init {
        // The assignment replaces whatever Engines.custom held before, so the stored list wins
        // over any earlier in-memory value.
        Engines.custom = Engines.parseCustom(customEngines)
    }

    fun addEngine(e: Engine) {
        // Removes any engine with the same id before appending, so re-adding replaces it rather
        // than duplicating it. For example, custom [a, b] plus a new b gives [a, new b], with the
        // new entry moved to the end.
        val next = Engines.custom.filterNot { it.id == e.id } + e
        // The encoded list is persisted before the in-memory list is swapped, so both end up
        // holding the same engines.
        customEngines = Engines.encodeCustom(next)
        Engines.custom = next
    }

    /** Keeps the third-party-cookie flag in step with the chosen level. */
    fun applyCookieLevel(id: String) {
        cookieLevel = id
        // Only "allow" turns the flag on; "cross" or any other id turns it off.
        thirdPartyCookies = id == "allow"
    }

    fun removeEngine(id: String) {
        Engines.custom
            .filterNot { it.id == id }
            .let {
                customEngines = Engines.encodeCustom(it)
                Engines.custom = it
            }
        // If the removed engine was the selected one, selection falls back to the same default the
        // engine preference uses.
        if (engine == id) engine = "duckduckgo"
    }
}
