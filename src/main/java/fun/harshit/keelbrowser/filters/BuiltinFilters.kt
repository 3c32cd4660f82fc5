/*
 * Supplies a fixed baseline of cosmetic selectors and exposes it as a FilterIndex that is built on
 * first access of index. builtinIndex packs the lists into a FilterData with no blocked hosts, no
 * cookie-blocked hosts and no per-host cookie selectors. It then runs that data through
 * FilterIndex.from, so the same picking, cleaning and CSS building used for other filter data
 * applies here. The lazy delegate uses its default synchronized mode, so the index is built once
 * even with concurrent readers.
 */
package `fun`.harshit.keelbrowser.filters

/**
 * Small built-in baseline of cosmetic selectors that needs no filter file.
 * It carries generic ad selectors, generic cookie-banner selectors and a
 * per-host pack; it has no blocked hosts.
 */
object BuiltinFilters {

    /** Generic cosmetic selectors applied on every site. */
    val GENERIC: List<String> = listOf(
        ".adsbygoogle",
        "ins.adsbygoogle",
        "[id^='google_ads_']",
        "[id^='div-gpt-ad']",
        "[id^='ad-slot']",
        "[data-ad-slot]",
        "[data-ad-client]",
        ".ad-banner",
        ".ad-container",
        ".ad-wrapper",
        ".ad-slot",
        ".ad-unit",
        ".advert",
        ".advertisement",
        ".advertising",
        ".banner-ad",
        ".banner_ad",
        ".sponsored-content",
        ".sponsor-box",
        "#ad-container",
        "#ad-banner",
        "#adbox",
        "#ads",
        "#advert",
        "#advertisement",
        ".ads-container",
        ".ads-wrapper",
        ".adbox",
        ".adslot",
        ".dfp-ad",
        ".gpt-ad",
        ".outbrain-widget",
        ".OUTBRAIN",
        ".taboola",
        "#taboola-below-article",
        "[id^='taboola-']",
        "[class*='ad-placeholder']",
        "a[href*='doubleclick.net']",
        "a[href*='googleadservices.com']",
        "iframe[src*='doubleclick.net']",
        "iframe[src*='googlesyndication.com']",
        ".sticky-ad",
        ".stickyads",
        ".interstitial-ad",
        ".popup-ad",
        "#popup-ad",
    )

    /**
     * Cookie-banner selectors. FilterIndex.css adds them only when both top and cookies are true,
     * so subframes and callers passing cookies = false never get them.
     */
    val COOKIE_GENERIC: List<String> = listOf(
        "#onetrust-banner-sdk",
        "#onetrust-consent-sdk",
        "#CybotCookiebotDialog",
        "#CybotCookiebotDialogBodyUnderlay",
        "#cookie-banner",
        ".cookie-banner",
        "#cookie-notice",
        ".cookie-notice",
        ".cc-window",
        "#cookieConsent",
        ".cookie-consent",
        "#cookie-consent",
        "#truste-consent-track",
        ".fc-consent-root",
        "[id^='sp_message_container']",
        ".qc-cmp2-container",
        "#didomi-host",
        "#didomi-popup",
        "#usercentrics-root",
        ".cmp-container",
        "#gdpr-cookie-notice",
        ".gdpr-banner",
        "#cookiescript_injected",
        ".cookie-law-info-bar",
        "#cookie-law-info-bar",
        "#cookieChoiceInfo",
        ".cookies-eu-banner",
        "#sd-cmp",
        ".evidon-banner",
        "#CookieBanner",
        ".js-cookie-consent",
        "#hs-eu-cookie-confirmation",
        "#cmpbox",
        "#cmpwrapper",
    )

    /** Small per-host pack for YouTube. */
    val BY_HOST: Map<String, List<String>> = mapOf(
        "youtube.com" to listOf(
            "ytd-ad-slot-renderer",
            "#masthead-ad",
            "ytd-promoted-sparkles-web-renderer",
            ".ytp-ad-overlay-container",
        ),
    )

    /** Index over the built-in selectors, built on first use. */
    val index: FilterIndex by lazy { builtinIndex() }

    /**
     * Called only from the lazy index delegate; each direct call would build a fresh index.
     */
    private fun builtinIndex(): FilterIndex {
        // Empty hosts and cookieHosts give HostSets built from empty lists, so this index blocks
        // no hosts; it contributes cosmetic CSS only.
        val data = FilterData(
            version = 0L,
            builtAt = "built-in",
            hosts = emptyList(),
            generic = GENERIC,
            byHost = BY_HOST,
            cookieHosts = emptyList(),
            cookieGeneric = COOKIE_GENERIC,
            cookieByHost = emptyMap(),
        )
        // builtin = true is stored on the index, so callers can tell this baseline apart from
        // indexes built with the default false.
        return FilterIndex.from(data, builtin = true)
    }
}
