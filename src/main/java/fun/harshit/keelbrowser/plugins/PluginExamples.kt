/*
 * Offers one sample of each plugin format: a declarative JSON plugin that only lists hide
 * selectors, and a userscript with a metadata header whose code calls GM_addStyle, one of the
 * helpers PluginJs.build injects.
 */
package `fun`.harshit.keelbrowser.plugins

/** Built-in example plugins, as (title, source) pairs. */
internal object PluginExamples {
    /**
     * trimIndent removes each raw string's shared indentation; the userscript's capture-phase
     * listeners on document stop those events before they reach handlers on the page's elements.
     */
    val ALL: List<Pair<String, String>> = listOf(
        "Hide cookie banners" to """
            {"keel_plugin":1,"name":"Hide cookie banners","version":"1","description":"Hides the common cookie and consent pop-ups.","hide":["#onetrust-banner-sdk","#onetrust-consent-sdk","#CybotCookiebotDialog","#cookie-banner",".cookie-banner","#cookie-notice",".cookie-notice",".cc-window","#truste-consent-track",".fc-consent-root","[id^='sp_message_container']",".qc-cmp2-container"]}
        """.trimIndent(),
        "Allow copy and select" to """
            // ==UserScript==
            // @name         Allow copy and select
            // @namespace    keel.examples
            // @version      1
            // @description  Lets you select and copy text on pages that block it.
            // @match        *://*/*
            // @run-at       document-start
            // ==/UserScript==
            ['copy','cut','paste','selectstart','contextmenu'].forEach(function(t){document.addEventListener(t,function(e){e.stopImmediatePropagation()},true)});
            GM_addStyle('*{-webkit-user-select:text!important;user-select:text!important}');
        """.trimIndent(),
    )
}
