/*
 * Builds the dark-theme page engine for the browser. configJson() serialises a ThemeConfig and
 * both palettes into JSON; script() splices that JSON into the embedded JavaScript for first
 * injection, and updateJs() passes it to the window.__keelTheme hook the script installs.
 * effectiveMode(), siteOf() and strategy() repeat the script's hostMode(), site() and strategy
 * choice, so Kotlin and the page agree on a host's mode. The colour helpers convert between ARGB
 * and hex and compute WCAG luminance and contrast.
 */
package `fun`.harshit.keelbrowser.theme

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

/** Theme system helpers: strategy resolution, palette JSON,
 *  WCAG math, hex↔ARGB. */
object PageTheme {

    /** The injected engine, with __CFG__ replaced by JSON. */
    fun script(cfg: ThemeConfig): String =
        SCRIPT.replace("__CFG__", configJson(cfg))

    /** The hot-update call, for pushing edits to a live page. */
    fun updateJs(cfg: ThemeConfig): String =
        "window.__keelTheme&&window.__keelTheme(" + configJson(cfg) + ");"

    /**
     * The key names must match what the script reads: cfg.mode, cfg.pal, cfg.custom, cfg.over,
     * cfg.allow and cfg.deny. Both palettes are always sent because the script picks cfg.custom
     * only when the resolved mode id is 'custom', and cfg.pal otherwise.
     */
    fun configJson(cfg: ThemeConfig): String = buildJsonObject {
        put("mode", cfg.mode.id)
        pal("pal", cfg.palette)
        pal("custom", cfg.custom)
        putJsonObject("over") {
            // Each host or site key maps to a mode id; the script looks up the exact hostname
            // first, then its site.
            for ((host, mode) in cfg.overrides) put(host, mode.id)
        }
        putJsonArray("allow") { cfg.allow.forEach { add(it) } }
        putJsonArray("deny") { cfg.deny.forEach { add(it) } }
    }.toString()

    /**
     * Writes one palette as a nested object of "#rrggbb" strings. textLo goes under the short key
     * "lo", which the script reads as p.lo for --keel-text-lo. The returned element is not used by
     * configJson.
     */
    private fun JsonObjectBuilder.pal(name: String, p: PagePalette): JsonElement? = putJsonObject(name) {
        put("dark", p.dark)
        put("ink", hex(p.ink))
        put("card", hex(p.card))
        put("text", hex(p.text))
        put("lo", hex(p.textLo))
        put("accent", hex(p.accent))
        put("line", hex(p.line))
        // "pre" is computed here, not in the page, because the filter strategy paints the html
        // background with p.pre under invert(1) hue-rotate(180deg).
        put("pre", hex(filterPre(p.ink)))
    }

    /** Pre-filter background that the invert(1) hue-rotate(180deg) filter
     *  turns into [ink] (hue-rotate matrix, then inverted and clamped). */
    fun filterPre(ink: Int): Int {
        // Each channel is scaled to 0..1 before the matrix is applied.
        val r = (ink shr 16 and 0xFF) / 255.0
        val g = (ink shr 8 and 0xFF) / 255.0
        val b = (ink and 0xFF) / 255.0
        // These rows are the hue-rotate(180deg) coefficients; each output channel is a weighted
        // sum of the inputs.
        val ro = r * (-0.574) + g * 1.430 + b * 0.144
        val go = r * 0.426 + g * 0.430 + b * 0.144
        val bo = r * 0.426 + g * 1.430 + b * (-0.856)
        // 1 - v performs the inversion, clamping keeps out-of-gamut sums in range, and + 0.5
        // rounds. For 0x101418 this gives ro≈0.090, go≈0.074, bo≈0.058, so the result is 0xe8ecf0.
        // Pure black maps to 0xffffff.
        fun ch(v: Double): Int = ((1 - v).coerceIn(0.0, 1.0) * 255 + 0.5).toInt()
        // The result has no alpha bits, which is harmless because hex() keeps only the low 24
        // bits.
        return (ch(ro) shl 16) or (ch(go) shl 8) or ch(bo)
    }

    /** Mode for [host]: host keys win over site keys; a null host gets the global mode. */
    fun effectiveMode(cfg: ThemeConfig, host: String?): ThemeMode {
        // Without a host, only the global mode applies, so allow, deny and overrides are skipped.
        if (host == null) return cfg.mode
        // Matching uses the lowercased host, as the script does with location.hostname. For
        // "News.Example.co.uk", h is "news.example.co.uk" and s is "example.co.uk".
        val h = host.lowercase()
        val s = siteOf(h)
        // Precedence is exact-host override, site override, deny, allow, then global. An override
        // therefore beats deny, and deny beats allow.
        cfg.overrides[h]?.let { return it }
        cfg.overrides[s]?.let { return it }
        if (h in cfg.deny || s in cfg.deny) return ThemeMode.Off
        if (h in cfg.allow || s in cfg.allow) {
            // Allow-listing under a global Off turns theming on as Follow. Under any other global
            // mode, that mode is kept unchanged.
            return if (cfg.mode == ThemeMode.Off) ThemeMode.Follow else cfg.mode
        }
        return cfg.mode
    }

    /**
     * Mirrors the strat choice in the script's apply(). Only Dark forces the invert filter; any
     * other non-Off mode uses "map" for a dark palette and "accent" for a light one. The caller
     * must pass the palette the script would choose for that mode.
     */
    fun strategy(mode: ThemeMode, p: PagePalette): String = when {
        mode == ThemeMode.Off -> "off"
        mode == ThemeMode.Dark -> "filter"
        p.dark -> "map"
        else -> "accent"
    }

    // ---- host helpers (mirrors site() in the script) ----------------------
    fun siteOf(h: String): String {
        // IP literals and anything containing ':' are returned unchanged. The script tests the
        // label count first, but the result is the same.
        if (h.matches(Regex("^[\\d.]+$")) || ':' in h) return h
        val p = h.split('.')
        // One or two labels already form a site, e.g. "example.com".
        if (p.size <= 2) return h
        val twoLevel = p[p.size - 2] in listOf("co", "com", "org", "net", "gov", "ac", "edu")
        return if (twoLevel && p.last().length == 2 && p.size >= 3) p.takeLast(3).joinToString(".")
        else p.takeLast(2).joinToString(".")
    }

    // ---- color + contrast -------------------------------------------------
    fun hex(argb: Int): String = "#%06x".format(argb and 0xFFFFFF)

    fun parseHex(s: String): Int? {
        // Whitespace and a single leading '#' are ignored.
        var h = s.trim().removePrefix("#")
        // Three-digit shorthand doubles each digit, so "1a2" becomes "11aa22".
        if (h.length == 3) h = h.map { "$it$it" }.joinToString("")
        // Any length other than 3 or 6 after trimming yields null, not a guess.
        if (h.length != 6) return null
        // Non-hex text fails toLongOrNull and returns null.
        val v = h.toLongOrNull(16) ?: return null
        // Alpha is always forced to 0xFF, so "#1a2" gives 0xFF11AA22.
        return (0xFF shl 24) or (v.toInt() and 0xFFFFFF)
    }

    /** WCAG relative luminance, 0 (black) .. 1 (white). */
    fun luminance(argb: Int): Double {
        // Alpha is ignored. Each 8-bit channel goes from sRGB to linear light, using the 0.03928
        // breakpoint that the script's lum() also uses.
        fun ch(v: Int): Double {
            val c = v / 255.0
            return if (c <= 0.03928) c / 12.92 else ((c + 0.055) / 1.055).pow(2.4)
        }
        // Green is weighted most. White gives 1.0 and black 0.0; pure red gives 0.2126.
        return 0.2126 * ch(argb shr 16 and 0xFF) +
            0.7152 * ch(argb shr 8 and 0xFF) +
            0.0722 * ch(argb and 0xFF)
    }

    /** WCAG contrast ratio 1..21 between two ARGB colors. */
    fun contrast(a: Int, b: Int): Double {
        // Argument order does not matter, because the lighter luminance always ends up in the
        // numerator.
        val la = luminance(a); val lb = luminance(b)
        // The 0.05 offsets keep black from dividing by zero. White against black gives 1.05 / 0.05
        // = 21, and two equal colours give 1.
        return (max(la, lb) + 0.05) / (min(la, lb) + 0.05)
    }

    // ---- the injected engine --------------------------------------------
    // Builds the strategy stylesheet and patches inline colours of light
    // elements; __CFG__ is replaced by the config JSON.

    private const val SCRIPT = """
(function(){
if(window.__keelLoaded){return;}
window.__keelLoaded=true;
var cfg=__CFG__;
var st=null,touched=[],S=new WeakMap(),queue=[],qi=0,sched=false,mo=null,strat='off',P=null,mode='off',waiting=false,timer=0,cap=0,gen=0;
function has(a,x){return a.indexOf(x)>=0;}
function site(h){var p=h.split('.');if(p.length<=2||/^[\d.]+$/.test(h)||h.indexOf(':')>=0)return h;var s={co:1,com:1,org:1,net:1,gov:1,ac:1,edu:1};if(s[p[p.length-2]]&&p[p.length-1].length==2&&p.length>=3)return p.slice(-3).join('.');return p.slice(-2).join('.');}
function hostMode(c){var h=(location.hostname||'').toLowerCase(),s=site(h);var o=c.over[h]||c.over[s];if(o)return o;if(has(c.deny,h)||has(c.deny,s))return 'off';if(has(c.allow,h)||has(c.allow,s))return c.mode==='off'?'follow':c.mode;return c.mode;}
function pc(s){var m=/rgba?\(([^)]+)\)/.exec(s||'');if(!m)return null;var p=m[1].split(/[ ,\/]+/).filter(Boolean).map(parseFloat);if(p.length<3||isNaN(p[0]))return null;return [p[0],p[1],p[2],p.length>3?p[3]:1];}
function lum(c){function f(v){v/=255;return v<=0.03928?v/12.92:Math.pow((v+0.055)/1.055,2.4);}return 0.2126*f(c[0])+0.7152*f(c[1])+0.0722*f(c[2]);}
function sat(c){return Math.max(c[0],c[1],c[2])-Math.min(c[0],c[1],c[2]);}
function ready(fn){if(document.documentElement){fn();return;}var o=new MutationObserver(function(){if(document.documentElement){o.disconnect();fn();}});o.observe(document,{childList:true});}
function cssText(){
 var p=P,s=':root{--keel-ink:'+p.ink+';--keel-card:'+p.card+';--keel-text:'+p.text+';--keel-text-lo:'+p.lo+';--keel-accent:'+p.accent+'}';
 if(strat==='map'){
  s+=':root{color-scheme:dark}html,body{background-color:'+p.ink+' !important;color:'+p.text+' !important}::selection{background:'+p.accent+';color:'+p.ink+'}';
  if(waiting)s+='html{visibility:hidden !important}';
 }else if(strat==='filter'){
  s+='html{background-color:'+p.pre+' !important;filter:invert(1) hue-rotate(180deg) !important}img,picture,video,canvas,iframe,embed,object,[style*="background-image"],[style*="url("]{filter:invert(1) hue-rotate(180deg) !important}';
 }else if(strat==='accent'){
  s+=':root{color-scheme:light;accent-color:'+p.accent+'}html{caret-color:'+p.accent+'}::selection{background:'+p.accent+';color:'+p.ink+'}';
 }
 return s;
}
function ensure(){if(!st){st=document.createElement('style');st.id='keel-theme';}st.textContent=cssText();if(!st.parentNode)(document.head||document.documentElement).appendChild(st);}
function setC(e,prop,val){var i,t=null;for(i=touched.length-1;i>=Math.max(0,touched.length-3);i--){if(touched[i][0]===e){t=touched[i];break;}}
 if(!t){t=[e,'','','',''];touched.push(t);}
 var k=prop==='color'?[3,4]:prop==='border-color'?[5,6]:[1,2];if(!t['s'+prop]){t['s'+prop]=1;t[k[0]]=e.style.getPropertyValue(prop);t[k[1]]=e.style.getPropertyPriority(prop);}
 e.style.setProperty(prop,val,'important');}
function restore(){for(var i=0;i<touched.length;i++){var t=touched[i],e=t[0];try{if(t['sbackground-color']){if(t[1])e.style.setProperty('background-color',t[1],t[2]);else e.style.removeProperty('background-color');}
 if(t['scolor']){if(t[3])e.style.setProperty('color',t[3],t[4]);else e.style.removeProperty('color');}
 if(t['sborder-color']){if(t[5])e.style.setProperty('border-color',t[5],t[6]);else e.style.removeProperty('border-color');}}catch(x){}}touched=[];}
function proc(e){
 var v=S.get(e);if(v!==undefined)return v;
 var par=e.parentElement;var ps=par?proc(par):true;
 if(e===document.documentElement||e===document.body){S.set(e,true);return true;}
 var cs=getComputedStyle(e);v=ps;
 if(e instanceof SVGElement&&e.tagName.toLowerCase()!=='svg'){S.set(e,v);return v;}
 var bg=pc(cs.backgroundColor);
 if(cs.backgroundImage&&cs.backgroundImage!=='none')v=null;
 if(bg&&bg[3]>0.4){var l=lum(bg);
  if(l>0.55&&(l>0.8||sat(bg)<70)){var boxy=/^(LI|ARTICLE|ASIDE|FORM|TABLE|DIALOG|INPUT|TEXTAREA|SELECT|BUTTON|SECTION)$/.test(e.tagName)||parseFloat(cs.borderTopLeftRadius)>0||(cs.boxShadow&&cs.boxShadow!=='none');
   setC(e,'background-color',boxy?P.card:P.ink);v=true;}
  else v=l<0.45?true:false;}
 if(v===true){var fg=pc(cs.color);
  if(fg&&e.tagName==='A'&&lum(fg)<0.6)setC(e,'color',P.accent);
  else if(fg&&lum(fg)<0.45)setC(e,'color',P.text);
  var bw=parseFloat(cs.borderTopWidth)||parseFloat(cs.borderBottomWidth)||parseFloat(cs.borderLeftWidth);
  if(bw>0){var bc=pc(cs.borderTopColor);if(bc&&bc[3]>0.2&&lum(bc)>0.6){setC(e,'border-color',P.line);}}}
 S.set(e,v);return v;
}
function slice(){sched=false;var t0=performance.now(),g=gen;
 while(qi<queue.length&&performance.now()-t0<10&&cap<9000){var e=queue[qi++];if(e&&e.isConnected&&!(e instanceof SVGElement&&e.tagName.toLowerCase()!=='svg')){try{proc(e);}catch(x){}cap++;}}
 if(waiting){waiting=false;if(st)st.textContent=cssText();}
 if(qi<queue.length&&cap<9000)schedule();else{queue=[];qi=0;}}
function schedule(){if(sched)return;sched=true;if(window.requestIdleCallback)requestIdleCallback(slice,{timeout:120});else setTimeout(slice,16);}
function observe(){if(mo)return;mo=new MutationObserver(function(ms){for(var i=0;i<ms.length;i++){var a=ms[i].addedNodes;for(var j=0;j<a.length;j++){var n=a[j];if(n.nodeType===1){queue.push(n);var d=n.querySelectorAll?n.querySelectorAll('*'):[];for(var k=0;k<d.length&&k<600;k++)queue.push(d[k]);}}}if(queue.length>qi){cap=Math.min(cap,6000);schedule();}});
 mo.observe(document.documentElement,{childList:true,subtree:true});}
function teardown(){if(mo){mo.disconnect();mo=null;}clearTimeout(timer);restore();S=new WeakMap();queue=[];qi=0;cap=0;waiting=false;if(st&&st.parentNode)st.parentNode.removeChild(st);}
function nativeDark(){var m=document.querySelector('meta[name="color-scheme"]');if(m&&/dark/.test(m.content||'')&&!/light/.test(m.content||''))return true;
 var b=document.body,c=b?pc(getComputedStyle(b).backgroundColor):null;if(!c||c[3]<0.1)c=pc(getComputedStyle(document.documentElement).backgroundColor);
 return !!(c&&c[3]>=0.1&&lum(c)<0.3);}
function finish(g){if(g!==gen)return;clearTimeout(timer);
 if(strat==='accent'){waiting=false;ensure();return;}
 st.disabled=true;var nd=false;try{nd=nativeDark();}catch(x){}st.disabled=false;
 if(nd){teardown();return;}
 if(strat==='filter'){waiting=false;ensure();return;}
 queue=Array.prototype.slice.call(document.querySelectorAll('*'));qi=0;cap=0;observe();schedule();}
function apply(){
 gen++;var g=gen;teardown();
 mode=hostMode(cfg);P=mode==='custom'?cfg.custom:cfg.pal;
 strat=mode==='off'?'off':mode==='dark'?'filter':P.dark?'map':'accent';
 if(strat==='off')return;
 ready(function(){
  waiting=strat==='map'&&document.readyState==='loading';ensure();
  if(document.readyState==='loading'){document.addEventListener('DOMContentLoaded',function(){finish(g);},{once:true});timer=setTimeout(function(){waiting=false;if(st)st.textContent=cssText();},800);}
  else finish(g);
 });
}
window.__keelTheme=function(c){cfg=c;apply();};
apply();
})();
"""
}
