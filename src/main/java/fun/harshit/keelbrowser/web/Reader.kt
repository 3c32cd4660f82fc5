package `fun`.harshit.keelbrowser.web

import `fun`.harshit.keelbrowser.theme.PagePalette
import `fun`.harshit.keelbrowser.theme.PageTheme
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Reader mode. The extractor + renderer are pure:
 *  1. [EXTRACT_JS] runs in the page, scores the likely main-content container, and
 *     returns the prose blocks as JSON.
 *  2. [parse] turns that JSON into a [ReaderDoc].
 *  3. [html] renders a clean, distraction-free page in the reading palette, fully
 *     ESCAPED (we never trust page content into markup).
 *
 * Only the few allowed block types reach the output, and text is always escaped,
 * so markup can't smuggle scripts.
 */
object Reader {

    /**
     * Lenient, so slightly irregular JSON from the page script still parses.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    /** Extractor. Scores containers, picks the densest prose region, emits blocks.
     *  Returns a JSON string, which evaluateJavascript delivers JSON-encoded again. */
    val EXTRACT_JS =
        "(function(){\n" +
        "function txt(n){return (n.innerText||n.textContent||'').replace(/\\s+/g,' ').trim();}\n" +
        "var cands=document.querySelectorAll('article,main,[role=main],#content,.content,.post,.entry-content,.article-body,body');\n" +
        "var best=null,bs=0;\n" +
        "for(var i=0;i<cands.length;i++){var c=cands[i],ps=c.querySelectorAll('p'),s=0;for(var j=0;j<ps.length;j++){var l=txt(ps[j]).length;if(l>60)s+=l;}\n" +
        " if(c.tagName==='BODY')s*=0.5;if(s>bs){bs=s;best=c;}}\n" +
        "if(!best||bs<200)return JSON.stringify({ok:false});\n" +
        "var out=[],last='';\n" +
        "var els=best.querySelectorAll('h1,h2,h3,h4,p,li,blockquote,pre,img,figcaption');\n" +
        "for(var k=0;k<els.length&&out.length<800;k++){var e=els[k],t=e.tagName.toLowerCase();\n" +
        " if(e.closest('nav,aside,footer,header,form,[role=navigation],[class*=comment],[class*=share],[class*=related],[class*=sidebar]'))continue;\n" +
        " if(t==='img'){var src=e.currentSrc||e.src;if(src&&e.naturalWidth>200)out.push(['img',src]);continue;}\n" +
        " if((t==='blockquote'||t==='li')&&e.querySelector('p'))continue;\n" +
        " var x=txt(e);if(t==='li'){if(x.length<20)continue;}else if(x.length<(t.charAt(0)==='h'?2:25))continue;\n" +
        " if(x===last)continue;last=x;out.push([t,x]);}\n" +
        "var by=document.querySelector('[rel=author],.author,.byline,[itemprop=author]');\n" +
        "var h1=document.querySelector('h1');\n" +
        "return JSON.stringify({ok:true,title:h1?txt(h1):document.title,by:by?txt(by).slice(0,80):'',blocks:out});\n" +
        "})()"

    /** Parse the evaluateJavascript JSON-string result into a document (null = bail). */
    fun parse(evalResult: String?, baseUrl: String): ReaderDoc? = runCatching {
        val s = evalResult ?: return null
        // evaluateJavascript hands back the script's string as a JSON string literal. It is
        // decoded once to get the inner text and again to get the object. A "null" result gives no
        // content and bails.
        val payload = json.parseToJsonElement(s).jsonPrimitive.contentOrNull ?: return null
        val root = json.parseToJsonElement(payload).jsonObject
        // The extractor returns {ok:false} when no container scored at least 200.
        val ok = root["ok"]?.jsonPrimitive?.booleanOrNull == true
        if (!ok) return null
        val arr = root["blocks"] as? JsonArray ?: return null
        // A block that is not an array throws, and runCatching turns that into a null document.
        // Arrays shorter than two are skipped.
        val blocks = arr.mapNotNull { el ->
            val pair = el.jsonArray
            if (pair.size < 2) null else pair[0].jsonPrimitive.content to pair[1].jsonPrimitive.content
        }
        // A document with no blocks is treated as no article.
        if (blocks.isEmpty()) return null
        ReaderDoc(
            title = root["title"]?.jsonPrimitive?.contentOrNull ?: "",
            byline = root["by"]?.jsonPrimitive?.contentOrNull ?: "",
            blocks = blocks,
            baseUrl = baseUrl,
        )
    }.getOrNull()

    /** Render to a self-contained, escaped page in the [p] reading palette. The
     *  reader's OWN typography adjustments ride along: font [zoom] (%), a serif or
     *  sans face, and line [spacing] (% line-height). */
    fun html(
        doc: ReaderDoc, p: PagePalette,
        zoom: Int = 100, serif: Boolean = true, spacing: Int = 165,
    ): String {
        val body = buildString {
            // Tags outside the listed set are dropped.
            doc.blocks.forEach { (tag, val_) ->
                when (tag) {
                    "img" -> if (val_.startsWith("https://") || val_.startsWith("http://"))
                        append("<img src=\"").append(escape(val_)).append("\">")
                    "li" -> append("<p class=\"li\">").append(escape(val_)).append("</p>")
                    "p", "h1", "h2", "h3", "h4", "pre", "figcaption", "blockquote" ->
                        append('<').append(tag).append('>').append(escape(val_))
                            .append("</").append(tag).append('>')
                }
            }
        }
        // Multiplied as Int before dividing: zoom 150 gives 18*150/100.0 = 27px. Zoom 300 gives
        // 54, clamped to 40. Zoom 50 gives 9, raised to 12.
        val fontSize = (18 * zoom / 100.0).coerceIn(12.0, 40.0)
        // Matches the browser's built-in colours to the palette's light or dark mode.
        val scheme = if (p.dark) "dark" else "light"
        // A line-height multiplier: spacing 165 gives 1.65. Values are clamped to 1.2–2.2.
        val lead = (spacing.coerceIn(120, 220) / 100.0)
        val face = if (serif) "Georgia,'Noto Serif',serif" else "Roboto,'Noto Sans',sans-serif"
        // A blank byline leaves out the whole div, not just its text.
        val bylineHtml = if (doc.byline.isNotBlank())
            "<div class=\"by\">${escape(doc.byline)}</div>" else ""
        return "<!doctype html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" " +
            "content=\"width=device-width,initial-scale=1\">\n<style>\n" +
            ":root{color-scheme:$scheme}\n" +
            "body{margin:0;padding:24px 20px 64px;background:${PageTheme.hex(p.ink)};color:${PageTheme.hex(p.text)};" +
            "font:${fontSize}px/$lead $face;max-width:42em;margin-inline:auto}\n" +
            "h1{font-size:1.6em;line-height:1.25;margin:0 0 .3em}h2,h3,h4{line-height:1.3;margin:1.6em 0 .4em}\n" +
            ".by{color:${PageTheme.hex(p.textLo)};font:0.8em sans-serif;margin-bottom:1.6em}\n" +
            "p{margin:0 0 1em}p.li{padding-left:1em;text-indent:-1em}p.li::before{content:\"\\2022 \";color:${PageTheme.hex(p.accent)}}\n" +
            "blockquote{margin:1em 0;padding:.2em 1em;border-left:3px solid ${PageTheme.hex(p.accent)};" +
            "background:${PageTheme.hex(p.card)};color:${PageTheme.hex(p.textLo)}}\n" +
            "pre{background:${PageTheme.hex(p.card)};padding:12px;overflow-x:auto;white-space:pre-wrap;" +
            "font-size:.8em;border-radius:8px}\n" +
            "img{max-width:100%;height:auto;border-radius:8px;margin:.6em 0}figcaption{color:${PageTheme.hex(p.textLo)};" +
            "font-size:.8em;margin-bottom:1em}\n" +
            "</style></head><body><h1>${escape(doc.title)}</h1>$bylineHtml$body</body></html>"
    }

    /**
     * Quotes are escaped as well as angle brackets, so the result is usable inside double-quoted
     * attributes like img src. The extra capacity leaves room for entities.
     */
    fun escape(s: String): String = buildString(s.length + 16) {
        for (ch in s) when (ch) {
            '&' -> append("&amp;"); '<' -> append("&lt;"); '>' -> append("&gt;")
            '"' -> append("&quot;"); '\'' -> append("&#39;"); else -> append(ch)
        }
    }
}
