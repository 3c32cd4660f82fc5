package `fun`.harshit.keelbrowser.plugins

import kotlinx.serialization.json.JsonPrimitive

object PluginJs {

    /**
     * A JS string literal for untrusted text. The JSON string form from JsonPrimitive is a valid JS
     * string literal once U+2028/U+2029 are escaped, so the text cannot terminate the literal and
     * become code. Embed these; never concatenate raw text.
     */
    private fun lit(s: String): String = JsonPrimitive(s).toString().replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")

    /** A JS array of regex source strings for [pats]; patterns that do not convert are dropped.
     * Only ever compiled inside the guard's try/catch. */
    private fun regexes(pats: List<String>): String = arr(pats.mapNotNull { UrlMatch.toRegexSource(it, true) })

    /**
     * Every item goes through lit, so the result is an array of escaped string literals, and an
     * empty list gives "[]".
     */
    private fun arr(items: List<String>): String = items.joinToString(",", "[", "]") { lit(it) }

    private fun shim(prefix: String, name: String, version: String): String {
        // The name and version come from plugin source, so they are embedded only as literals.
        val p = lit(prefix); val n = lit(name); val v = lit(version)
        // Stored keys get the prefix "keel:<id>:" so plugins on the same origin keep separate
        // values, and GM_listValues strips that prefix. GM_getValue returns the default when a
        // value is missing or its JSON does not parse.
        return "var __p=" + p + ";" +
            "function GM_addStyle(c){var s=document.createElement('style');s.textContent=c;(document.head||document.documentElement).appendChild(s);return s}" +
            "function GM_log(){try{console.log.apply(console,arguments)}catch(e){}}" +
            "function GM_getValue(k,d){try{var v=localStorage.getItem(__p+k);return v===null?d:JSON.parse(v)}catch(e){return d}}" +
            "function GM_setValue(k,v){try{localStorage.setItem(__p+k,JSON.stringify(v))}catch(e){}}" +
            "function GM_deleteValue(k){try{localStorage.removeItem(__p+k)}catch(e){}}" +
            "function GM_listValues(){var o=[];try{for(var i=0;i<localStorage.length;i++){var k=localStorage.key(i);if(k.indexOf(__p)===0)o.push(k.slice(__p.length))}}catch(e){}return o}" +
            "function GM_registerMenuCommand(){}var GM_info={script:{name:" + n + ",version:" + v + "},scriptHandler:'Keel Browser'};var unsafeWindow=window;"
    }

    /** The in-page guard that runs first: it returns early unless the page URL matches, is not
     * excluded and its host is not switched off, and optionally skips frames. */
    private fun guard(p: Plugin): String {
        // An empty match list becomes "[]", so t(M) is false and the body never runs. A pattern
        // that fails to compile counts as a non-match.
        val m = regexes(p.matches); val x = regexes(p.excludes)
        val off = arr(p.offSites)
        // The frame check sits outside the try, and its return leaves the whole wrapper.
        val frames = if (p.noFrames) "if(window.top!==window)return;" else ""
        // An off site matches its exact host or any subdomain, so "example.com" turns off
        // "a.example.com" but not "badexample.com". An error inside the guard returns, so the body
        // is skipped.
        return "var M=$m,X=$x,OFF=$off;" + frames +
            "try{var u=location.href;" +
            "var t=function(a){for(var i=0;i<a.length;i++){try{if(new RegExp(a[i],'i').test(u))return true}catch(e){}}return false};" +
            "if(!t(M)||t(X))return;" +
            "var h=location.hostname.toLowerCase();" +
            "for(var i=0;i<OFF.length;i++){if(h===OFF[i]||h.slice(-OFF[i].length-1)==='.'+OFF[i])return}" +
            "}catch(e){return}"
    }

    /** Runs the body at the requested document phase. document-start runs it at once; the later
     * phases run it now if the document is ready, else on the matching event. */
    private fun schedule(runAt: String): String = when (runAt) {
        "document-start" -> "run();"
        "document-end" -> "if(document.readyState==='loading')document.addEventListener('DOMContentLoaded',run,{once:true});else run();"
        else -> "var go=function(){setTimeout(run,0)};if(document.readyState==='complete')go();else window.addEventListener('load',go,{once:true});"
    }

    fun build(p: Plugin): String {
        // A single wrapper function lets the guard's return stop the plugin and keeps its vars off
        // window.
        val sb = StringBuilder("(function(){")
        sb.append(guard(p))
        if (p.isUserscript) {
            sb.append("var run=function(){try{")
            sb.append(shim("keel:${p.id}:", p.name, p.version))
            // The GM helpers are passed as parameters so the script sees these versions, and .call
            // sets this to window.
            sb.append("(function(GM_addStyle,GM_log,GM_getValue,GM_setValue,GM_deleteValue,GM_listValues,GM_registerMenuCommand,GM_info,unsafeWindow){\n")
            // The code goes in raw between newlines, so a trailing line comment cannot swallow the
            // closing call.
            sb.append(p.code)
            sb.append("\n}).call(window,GM_addStyle,GM_log,GM_getValue,GM_setValue,GM_deleteValue,GM_listValues,GM_registerMenuCommand,GM_info,unsafeWindow);")
            // A throw from the script is caught and logged with the plugin name.
            sb.append("}catch(e){try{console.error('[Keel plugin '+").append(lit(p.name)).append("+']',e)}catch(_){}}};")
            sb.append(schedule(p.runAt))
        } else {
            // Declarative: one style element with the hide rules and the plugin's CSS, no custom JS.
            // Added at once if there is a document element, else on DOMContentLoaded.
            val css = buildString {
                // Each selector forms its own rule, so ["#a", ".b"] gives
                // "#a{display:none!important}.b{display:none!important}".
                p.hide.forEach { append(it).append("{display:none!important}") }
                append(p.css)
            }
            // When the CSS is empty, no style element is added. The element carries the plugin id
            // in data-keel-plugin.
            sb.append("var css=").append(lit(css)).append(";if(!css)return;var add=function(){var s=document.createElement('style');s.setAttribute('data-keel-plugin',").append(lit(p.id)).append(");s.textContent=css;(document.head||document.documentElement).appendChild(s)};if(document.documentElement)add();else document.addEventListener('DOMContentLoaded',add,{once:true});")
        }
        sb.append("})();")
        return sb.toString()
    }
}
