/*
 * Produces suggestions from two sources. local() scans bookmarks and then history for
 * case-insensitive substring matches. remote() calls the active engine's suggest URL over HTTPS
 * and turns OkHttp's callback into a suspending result. Non-empty remote lists are memoised in a
 * cache shared by all calls.
 */
package `fun`.harshit.keelbrowser.data

import `fun`.harshit.keelbrowser.BrowserEnv
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume

object Suggest {

    /**
     * Shared by every remote() call and holds up to 50 engine/query entries.
     */
    private val cache = SuggestCache(50)

    /** Local bookmark / history matches. */
    fun local(q: String, limit: Int = 5): List<Pair<String, String>> {
        val query = q.trim()
        // Queries shorter than two characters after trimming give nothing; for example, " a "
        // returns an empty list.
        if (query.length < 2) return emptyList()
        val out = LinkedHashMap<String, String>() // url -> title
        for (b in BrowserData.bookmarks) {
            // The size is checked before each match, so the result never exceeds limit. Bookmarks
            // are scanned first, so they fill the slots ahead of history.
            if (out.size >= limit) break
            if (b.title.contains(query, true) || b.url.contains(query, true)) {
                // putIfAbsent keeps the first title seen for a URL, so a bookmark's title wins
                // over a history entry's title.
                out.putIfAbsent(b.url, b.title)
            }
        }
        for (h in BrowserData.history) {
            if (out.size >= limit) break
            if (h.title.contains(query, true) || h.url.contains(query, true)) {
                out.putIfAbsent(h.url, h.title)
            }
        }
        return out.map { it.key to it.value }
    }

    // ---- remote ------------------------------------------------------------

    /** Suggestion strings from the active engine, cached per engine and query. */
    suspend fun remote(q: String): List<String> {
        val engine = Engines.byId(Prefs.engine)
        if (engine.suggest.isBlank() || q.isBlank()) return emptyList()
        // The cache lowercases keys, so queries that differ only in case share one entry.
        val key = engine.id + "|" + q
        cache.get(key)?.let { return it }
        val url = engine.suggest.replace("%s", Url.encode(q))
        // Only HTTPS suggest URLs are fetched; any other URL returns an empty list that is not
        // cached.
        if (!url.startsWith("https://")) return emptyList()

        val req = Request.Builder().url(url)
            .header("User-Agent", "Mozilla/5.0 (Linux; Android) KeelBrowser")
            .build()

        val list = suspendCancellableCoroutine<List<String>> { cont ->
            val call = BrowserEnv.http.newCall(req)
            // Cancelling the suspended caller also cancels the HTTP call.
            cont.invokeOnCancellation { runCatching { call.cancel() } }
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // A network failure resolves to an empty list rather than throwing.
                    if (cont.isActive) cont.resume(emptyList())
                }
                override fun onResponse(call: Call, response: Response) {
                    val body = try {
                        response.use { r ->
                            if (r.isSuccessful) Engines.parseSuggestions(r.body?.string().orEmpty())
                            else emptyList()
                        }
                    } catch (e: Throwable) { emptyList() }
                    if (cont.isActive) cont.resume(body)
                }
            })
        }
        // Empty results, including failures, are not cached, so the next call tries the network
        // again.
        if (list.isNotEmpty()) cache.put(key, list)
        return list
    }
}
