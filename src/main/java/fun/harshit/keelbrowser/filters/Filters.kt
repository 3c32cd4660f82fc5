package `fun`.harshit.keelbrowser.filters

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import `fun`.harshit.keelbrowser.sync.SyncRuntime
import `fun`.harshit.keelbrowser.sync.SyncState

import `fun`.harshit.keelbrowser.BrowserEnv
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.tabs.Tab

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The downloaded blocking lists with the built-in list as fallback, the
 * lookups that answer block and cosmetic queries, and the updater that
 * fetches the downloaded lists.
 *
 * If a download fails or the saved list cannot be read, the built-in list
 * stays in use.
 */
object Filters {
    // Filter lists are fetched from here with the companion token.
    private val URL get() = SyncRuntime.server() + "/actions/browser-filters"

    internal val file: File get() = File(BrowserEnv.app.filesDir, "filters.txt")

    internal val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(90, TimeUnit.SECONDS)
            .callTimeout(150, TimeUnit.SECONDS)
            .build()
    }

    private const val K_ETAG = "filters_etag"

    private const val K_MESSAGE = "filters_message"

    private const val K_FETCHED = "filters_fetched"

    // Largest download accepted, in bytes.
    private const val MAX_RAW = 8L * 1024 * 1024

    @Volatile var index: FilterIndex = BuiltinFilters.index
        private set

    var busy by mutableStateOf(false)

    // The last status line (updated, already latest, or the failure).
    var message by mutableStateOf("")

    // ms epoch of the last successful check.
    var checkedAt by mutableLongStateOf(0L)

    // Bumped after every check and whenever the index changes.
    var rev by mutableIntStateOf(0)

    private fun active(host: String): Boolean = Prefs.filtersOn && !BrowserData.site(host).blockerOff

    // Outcome of one refresh.
    sealed class Result {
        class Updated(val version: Long) : Result()
        object NotModified : Result()
        class Failed(val why: String) : Result()
    }

    // True when requests to `host` must be dropped. The cookie-banner list
    // only counts when the user wants banners gone.
    fun blocks(host: String): Boolean {
        if (!Prefs.filtersOn) return false
        // This reads the volatile field once, so both lookups use the same index even if a refresh
        // swaps it meanwhile.
        val idx = index
        // The cookie-banner list is only consulted when the block list has no match.
        if (idx.blockHosts.matches(host)) return true
        return Prefs.cookieBanners && idx.cookieHosts.matches(host)
    }

    // Cosmetic CSS for `host`, or empty when filtering is off for it or the
    // lookup fails.
    fun cssFor(host: String, top: Boolean): String {
        // An empty host returns before any site lookup.
        if (host.isEmpty() || !active(host)) return ""
        return runCatching { index.css(host, top, Prefs.cookieBanners) }.getOrDefault("")
    }

    // Exposed to pages as KeelCosmetic. The host comes from the page, so it
    // is capped at 253 characters before the lookup.
    object Bridge {
        @JavascriptInterface
        fun css(host: String?, top: Boolean): String =
            cssFor((host ?: "").take(253), top)
    }

    // Failures are swallowed so a WebView that refuses the bridge still works.
    fun install(wv: WebView) {
        runCatching { wv.addJavascriptInterface(Bridge, "KeelCosmetic") }
    }

    // Replaces the tab's document-start cosmetic script. Without
    // DOCUMENT_START_SCRIPT support or with filters off, the tab runs without
    // it. Failures only affect cosmetic filtering, so both the teardown and
    // the install are contained.
    fun registerScript(wv: WebView, tab: Tab) {
        // The old script is removed before the feature and pref checks, so turning filters off
        // drops it. The handler is cleared even if remove throws.
        runCatching { tab.cosmeticHandler?.remove() }
        tab.cosmeticHandler = null
        if (!WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)) return
        if (!Prefs.filtersOn) return
        runCatching {
            tab.cosmeticHandler = WebViewCompat.addDocumentStartJavaScript(
                wv, CosmeticJs.SCRIPT, setOf("*")
            )
        }
    }

    // Restores the saved status line and, if a readable non-empty list was
    // saved, swaps it in for the built-in one. Any read or index failure
    // keeps the current index.
    fun loadStored() {
        val msg = BrowserEnv.store.string(K_MESSAGE) ?: ""
        val at = BrowserEnv.store.long(K_FETCHED, 0L)
        // Compose state is only written on the main thread, hence the post.
        BrowserEnv.main.post { message = msg; checkedAt = at }
        if (!file.exists()) return
        val parsed: FilterData? = try {
            file.bufferedReader().use { r -> FilterFile.read(r) }
        } catch (_: Throwable) {
            null
        }
        val data = parsed ?: return
        // An all-empty saved list never replaces the built-in one, the same rule refresh applies.
        if (data.hosts.isEmpty() && data.generic.isEmpty() && data.byHost.isEmpty()) return
        val fresh = runCatching { FilterIndex.from(data) }.getOrNull() ?: return
        // The field is volatile, so lookups on other threads see the new index.
        index = fresh
        BrowserEnv.main.post { rev++ }
    }

    // One fetch-parse-swap cycle on the IO dispatcher; UI state changes are
    // posted back to the main thread.
    suspend fun refresh(): Result = withContext(Dispatchers.IO) {
        val ctx = BrowserEnv.app

        val state = SyncState(ctx)
        // A failed token fetch is ignored. The token is checked again on the next line.
        if (state.token() == null) runCatching { state.fetchToken() }
        val token = state.token() ?: return@withContext done(
            Result.Failed("No server token yet. Open LeetCode Companion once, then try again.")
        )

        // Without the saved file the stored ETag is not sent, so a 304 can
        // never leave the engine with nothing to load.
        val stored = BrowserEnv.store.string(K_ETAG)?.takeIf { file.exists() }
        val req = Request.Builder()
            .url(URL)
            .header("Authorization", "Bearer $token")
            .header("Accept", "application/json")
            .apply { stored?.let { header("If-None-Match", it) } }
            .build()

        try {
            client.newCall(req).execute().use { resp ->
                when {
                    // A 304 leaves the index unchanged but still counts as a success for
                    // checkedAt.
                    resp.code == 304 -> done(Result.NotModified)
                    resp.code == 401 || resp.code == 403 ->
                        done(Result.Failed("The server did not accept the token."))
                    resp.code == 404 ->
                        done(Result.Failed("The server has no filter lists yet. The built-in list is used."))
                    !resp.isSuccessful ->
                        done(Result.Failed("Server error ${resp.code}."))
                    else -> {
                        val body = resp.body
                            ?: return@withContext done(Result.Failed("The server sent nothing."))
                        // Read into a buffer capped at MAX_RAW bytes.
                        val buf = ByteArrayOutputStream(1 shl 20)
                        val chunk = ByteArray(16 * 1024)
                        var total = 0L
                        body.byteStream().use { ins ->
                            while (true) {
                                val n = ins.read(chunk)
                                if (n < 0) break
                                total += n
                                // The check runs before the write, so the buffer never holds more
                                // than MAX_RAW bytes. With MAX_RAW at 8,388,608 bytes, a chunk
                                // that brings the total to 8,388,609 throws, and nothing from it
                                // is kept.
                                if (total > MAX_RAW)
                                    throw IOException("The list is larger than the safety limit.")
                                buf.write(chunk, 0, n)
                            }
                        }

                        val data = FilterParser.parse(buf.toString("UTF-8"))
                            ?: return@withContext done(Result.Failed("The server's answer was not a filter list."))
                        buf.reset() // release the raw text before indexing
                        if (data.hosts.isEmpty() && data.generic.isEmpty() && data.byHost.isEmpty()) {
                            // An all-empty list is never swapped in.
                            return@withContext done(Result.Failed("The filter list was empty, so it was ignored."))
                        }
                        // The index is built before anything is written. A list that fails
                        // indexing throws into the catch below and is never persisted.
                        val fresh = FilterIndex.from(data)

                        // Persist through a temp file and a rename.
                        val tmp = File(ctx.filesDir, "filters.txt.tmp")
                        tmp.bufferedWriter().use { w -> FilterFile.write(data, w) }
                        // If the first rename fails, the old file is deleted and the rename is
                        // tried once more. Between the two steps no saved file exists, so the next
                        // refresh sends no ETag.
                        if (!tmp.renameTo(file)) {
                            file.delete()
                            if (!tmp.renameTo(file)) throw IOException("Could not save the lists.")
                        }

                        // The ETag is stored only after the rename succeeds, so a new ETag is
                        // never paired with an older saved file.
                        BrowserEnv.store.putString(K_ETAG, resp.header("ETag"))
                        // The new index goes live only after the file is saved, so a restart loads
                        // the same list. rev is bumped through done().
                        index = fresh
                        done(Result.Updated(data.version))
                    }
                }
            }
        } catch (e: OutOfMemoryError) {
            done(Result.Failed("Not enough memory for the filter list."))
        } catch (e: Exception) {
            // Messages are cut to 120 characters. An exception with no message is reported as "No
            // connection."
            done(Result.Failed(e.message?.take(120) ?: "No connection."))
        }
    }

    // Records the outcome and posts the status to the main thread. A failure
    // leaves the time of the last success untouched.
    private fun done(r: Result): Result {
        val now = System.currentTimeMillis()
        val msg = when (r) {
            is Result.Updated -> "Updated to version ${r.version}."
            Result.NotModified -> "Already the latest version."
            is Result.Failed -> r.why
        }
        if (r !is Result.Failed) BrowserEnv.store.putLong(K_FETCHED, now)
        BrowserEnv.store.putString(K_MESSAGE, msg)
        BrowserEnv.main.post {
            message = msg
            if (r !is Result.Failed) checkedAt = now
            // rev is bumped on every outcome, failures included.
            rev++
        }
        return r
    }

    // Marks the engine busy for the length of one refresh.
    suspend fun refreshNow() {
        busy = true
        // busy is cleared in finally, so an exception or cancellation cannot leave it set.
        try { refresh() } finally { busy = false }
    }

    // Unique name of the daily refresh job.
    private const val WORK = "keel_filters_daily"

    // Daily refresh on a connected network with the battery not low. KEEP
    // leaves an existing schedule untouched, so this is safe to call again.
    fun scheduleDaily(ctx: Context) {
        // Any failure to schedule is swallowed, and no job is registered in that case.
        runCatching {
            val work = PeriodicWorkRequestBuilder<FilterWorker>(24, TimeUnit.HOURS)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .setRequiresBatteryNotLow(true)
                        .build()
                )
                .build()
            WorkManager.getInstance(ctx)
                .enqueueUniquePeriodicWork(
                    WORK,
                    ExistingPeriodicWorkPolicy.KEEP,
                    work,
                )
        }
    }
}
