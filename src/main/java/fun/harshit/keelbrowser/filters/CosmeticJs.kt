package `fun`.harshit.keelbrowser.filters

/**
 * The page side hides cosmetic elements: it asks the KeelCosmetic bridge for
 * this host's CSS and injects one stylesheet, once per document. Adopted
 * stylesheets are used where available, with an inline style element as a
 * fallback. If the bridge is not there yet, it retries once on DOMContentLoaded.
 */
object CosmeticJs {
    /**
     * Must equal the global name the page script reads, window.KeelCosmetic.
     */
    const val BRIDGE = "KeelCosmetic"

    /**
     * __keelCos is set only after the bridge is found, so re-injection into one document adds no
     * second stylesheet; subframes pass top false and get per-host CSS only.
     */
    val SCRIPT: String = "(function(){try{if(window.__keelCos)return;var run=function(){var I=window.KeelCosmetic;if(!I)return false;window.__keelCos=1;var c=I.css(location.hostname,window.top===window);if(!c)return true;try{var s=new CSSStyleSheet();s.replaceSync(c);document.adoptedStyleSheets=document.adoptedStyleSheets.concat([s])}catch(e){var st=document.createElement('style');st.setAttribute('data-keel-cosmetic','1');st.textContent=c;(document.head||document.documentElement).appendChild(st)}return true};if(!run()){document.addEventListener('DOMContentLoaded',run,{once:true})}}catch(e){}})();"
}
