package `fun`.harshit.keelbrowser.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** Import/export in two formats: our JSON backup and the Netscape bookmarks HTML
 *  format that browsers use for bookmark export/import. */
object BookmarkIo {

    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
    private const val MAX = 20_000

    @Serializable
    class Backup(
        val v: Int = 1,
        val bookmarks: List<Bookmark> = emptyList(),
        val history: List<HistoryItem> = emptyList(),
        val sites: Map<String, SiteSettings> = emptyMap(),
        val shortcuts: String = "[]"
    )

    /** Returns a Backup for our own JSON, or a Backup holding just bookmarks for
     *  a Netscape HTML file. null when the text can't be parsed as either. */
    fun parse(text: String): Backup? {
        /**
         * Strip a byte-order mark and whitespace first, or a UTF-8 BOM would hide the leading "{"
         * and send JSON to the HTML parser.
         */
        val t = text.trim('\uFEFF', ' ', '\n', '\r', '\t')
        if (t.startsWith("{")) {
            // Text starting with "{" is never tried as HTML, so a failed decode returns null. Only
            // http(s) entries are kept, at most MAX of each.
            return runCatching { json.decodeFromString<Backup>(t) }.getOrNull()?.let {
                Backup(
                    it.v,
                    it.bookmarks.filter { b -> Url.isHttp(b.url) || Url.isHttps(b.url) }.take(MAX),
                    it.history.filter { h -> Url.isHttp(h.url) || Url.isHttps(h.url) }.take(MAX),
                    it.sites,
                    it.shortcuts
                )
            }
        }
        val marks = parseNetscape(t)
        return if (marks.isNotEmpty()) Backup(bookmarks = marks) else null
    }

    private val LINK = Regex("<A\\s+([^>]*?)>(.*?)</A>", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))
    private val HREF = Regex("HREF\\s*=\\s*\"([^\"]*)\"", RegexOption.IGNORE_CASE)
    private val ADDED = Regex("ADD_DATE\\s*=\\s*\"(\\d+)\"", RegexOption.IGNORE_CASE)

    /** Pull http(s) bookmarks out of a Netscape HTML file. Non-web hrefs are
     *  skipped, duplicate URLs dropped; ordering preserved. */
    fun parseNetscape(html: String, now: Long = System.currentTimeMillis()): List<Bookmark> {
        val out = ArrayList<Bookmark>()
        for (m in LINK.findAll(html)) {
            if (out.size >= MAX) break
            val attrs = m.groupValues[1]
            val url = unesc(HREF.find(attrs)?.groupValues?.get(1)?.trim() ?: "")
            if (!url.startsWith("http://", true) && !url.startsWith("https://", true)) continue
            // Inner tags are stripped from the link text, and a blank title falls back to the
            // URL's display form.
            val title = unesc(m.groupValues[2].replace(Regex("<[^>]*>"), "")).trim()
                .ifEmpty { Url.display(url) }
            // ADD_DATE is in seconds and is stored as millis, so 5 becomes 5000. A missing or
            // non-numeric value falls back to now.
            val added = ADDED.find(attrs)?.groupValues?.get(1)?.toLongOrNull()?.let { it * 1000 } ?: now
            out.add(Bookmark(url, title.take(300), added))
        }
        // The MAX cap counts links before de-duplication, and the first occurrence of each URL
        // wins.
        return out.distinctBy { it.url }
    }

    /** "&<>\"" → entities ("&" first, so the entities added after it aren't escaped again). */
    private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
    /**
     * "&amp;" is decoded last so "&amp;lt;" yields "&lt;", not "<".
     */
    private fun unesc(s: String) = s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
        .replace("&#39;", "'").replace("&amp;", "&")

    fun toBackup(
        bookmarks: List<Bookmark>, history: List<HistoryItem>,
        sites: Map<String, SiteSettings>, shortcuts: String
    ): String = json.encodeToString(Backup(1, bookmarks, history, sites, shortcuts))

    /** Netscape format so any browser can import. */
    fun toNetscape(bookmarks: List<Bookmark>): String = buildString {
        append("<!DOCTYPE NETSCAPE-Bookmark-file-1>\n")
        append("<META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; charset=UTF-8\">\n")
        append("<TITLE>Bookmarks</TITLE>\n<H1>Bookmarks</H1>\n<DL><p>\n")
        for (b in bookmarks) {
            append("    <DT><A HREF=\"").append(esc(b.url)).append("\" ADD_DATE=\"")
                .append(b.ts / 1000).append("\">").append(esc(b.title)).append("</A>\n")
        }
        append("</DL><p>\n")
    }
}
