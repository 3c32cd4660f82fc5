package `fun`.harshit.keelbrowser.tabs

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.os.SystemClock
import android.util.LruCache
import android.view.PixelCopy
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.toArgb
import `fun`.harshit.keelbrowser.BrowserEnv
import `fun`.harshit.keelbrowser.ui.Ui
import app.ui.AppTheme.palette as currentPalette
import java.io.File
import java.util.concurrent.Executors

/** Page thumbnails: capture the live WebView, keep it in memory, and persist it to the cache dir. */
object Thumbs {
    /** In-memory LRU bounded at 8 MiB of bitmap bytes. */
    private val cache = object : LruCache<Int, Bitmap>(8 * 1024 * 1024) {
        // Sizing by byteCount makes the limit a byte budget. One 400x480 ARGB_8888 bitmap is
        // 768,000 bytes, so about ten fit.
        override fun sizeOf(key: Int, value: Bitmap) = value.byteCount
    }

    // Bumped whenever the cache changes so composables re-read it (compose sees no LruCache puts).
    var rev by mutableIntStateOf(0)
        private set

    // Single background thread for thumbnail file writes and deletes.
    private val io = Executors.newSingleThreadExecutor { r ->
        Thread(r, "keel-thumbs").apply { isDaemon = true }
    }

    private val dir get() = File(BrowserEnv.app.cacheDir, "thumbs")

    private fun fileFor(tabId: Int) = File(dir, "$tabId.jpg")

    /** Last capture time per tab, for the [MIN_GAP_MS] throttle. */
    private val last = HashMap<Int, Long>()
    private const val MIN_GAP_MS = 900L

    fun capture(tab: Tab, force: Boolean = false) {
        // Capture is best-effort, so any failure is dropped and the current thumbnail is kept.
        runCatching { captureNow(tab, force) }
    }

    private fun captureNow(tab: Tab, force: Boolean) {
        val wv = tab.webView ?: return
        // Never cache a non-page frame: error, reader and blank pages must not replace a
        // tab's last real thumbnail.
        if (tab.problem != null || tab.reader != null || tab.isBlank) return
        if (tab.id != Tabs.activeId) return // A capture belongs only to the tab still on screen.
        if ((wv.width <= 0) || (wv.height <= 0) || !wv.isAttachedToWindow) return
        val now = SystemClock.elapsedRealtime()
        if (!force && now - (last[tab.id] ?: 0L) < MIN_GAP_MS) return // Only unforced captures are throttled.
        // The time is recorded before drawing, so a failed attempt still counts toward the
        // throttle.
        last[tab.id] = now
        val targetH = ThumbLogic.targetHeight(wv.width, wv.height)
        if (targetH <= 0) return
        val bmp = runCatching { Bitmap.createBitmap(ThumbLogic.W, targetH, Bitmap.Config.ARGB_8888) }
            .getOrNull() ?: return
        val drawn = runCatching {
            val canvas = Canvas(bmp)
            // Fill with the theme background first so transparent pages don't show raw transparent pixels.
            canvas.drawColor(currentPalette().background.toArgb())
            // Scaling maps the view's width onto W. Anything below targetH falls outside the
            // bitmap and is clipped.
            val s = ThumbLogic.W.toFloat() / wv.width
            canvas.scale(s, s)
            wv.draw(canvas)
        }
        // PixelCopy is used when draw throws or produces a near-uniform frame.
        if (drawn.isSuccess && !(bmp.looksBlank())) store(tab, bmp) else pixelCopy(tab, wv.width, wv.height, targetH)
    }

    /** Capture the active tab, if any. */
    fun captureActive() {
        Tabs.active?.let { capture(it) }
    }

    /** Fallback capture when drawing fails or yields a blank frame: reads the window's composited pixels. Skipped while a panel or settings is open, the view isn't shown, or a custom view is up. Incognito bitmaps are memory-only. */
    private fun pixelCopy(tab: Tab, w: Int, h: Int, dh: Int) {
        val wv = tab.webView ?: return
        val activity = BrowserEnv.activity ?: return
        if (Ui.panelOpen || Ui.settings || !wv.isShown || Tabs.customView != null) return
        val loc = IntArray(2)
        wv.getLocationInWindow(loc)
        // The bitmap is ThumbLogic.W wide with height dh; request the source rect that
        // covers it, clamped to the view's height.
        val srcB = ThumbLogic.sourceHeight(w, dh)
        // The rect is in window coordinates, offset by the view's position, and its height never
        // exceeds the view's height.
        val dst = Rect(loc[0], loc[1], loc[0] + w, loc[1] + if (srcB <= h) srcB else h)
        val bmp = runCatching {
            Bitmap.createBitmap(
                ThumbLogic.W,
                dh,
                Bitmap.Config.ARGB_8888
            )
        }.getOrNull() ?: return
        runCatching {
            // The callback arrives later on the main thread. The tab may have closed by then, so
            // its existence is checked before storing.
            PixelCopy.request(activity.window, dst, bmp, { r ->
                if (r == PixelCopy.SUCCESS && !bmp.looksBlank() && Tabs.byId(tab.id) != null) store(tab, bmp)
            }, BrowserEnv.main)
        }
    }

    /** True when the default sample grid of the bitmap is near-uniform. */
    private fun Bitmap.looksBlank(): Boolean {
        val pts = ThumbLogic.grid(width, height)
        val s = IntArray(pts.size) { i -> getPixel(pts[i].first, pts[i].second) }
        return ThumbLogic.isBlank(s)
    }

    /** Cache in memory and, unless incognito, write a JPEG to the cache dir via a `.tmp` rename. */
    private fun store(tab: Tab, bmp: Bitmap) {
        cache.put(tab.id, bmp); rev++
        if (tab.incognito) return // Memory-only: no disk trace.
        val out = fileFor(tab.id)
        io.execute {
            runCatching {
                out.parentFile?.mkdirs()
                val tmp = File(out.parentFile, "${tab.id}.tmp")
                tmp.outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 72, it) }
                // If the rename fails while the target exists, the old JPEG is deleted and the
                // rename is tried once more.
                if (!tmp.renameTo(out)) { out.delete(); tmp.renameTo(out) }
            }
        }
    }

    /** Current thumbnail bitmap for a tab (null = none yet). */
    fun cached(id: Int): Bitmap? = cache[id]

    /** Drop EVERY thumbnail, in memory and on disk. */
    fun clearAll() {
        cache.evictAll()
        last.clear()
        // Bottom-up order deletes files before their directory, so the thumbs directory itself is
        // removed too.
        io.execute { runCatching { dir.walkBottomUp().forEach { it.delete() } } }
        rev++
    }

    /** Drop a tab's thumbnail (memory + disk). */
    fun forget(tab: Tab) {
        // Clearing the timestamp means the next capture for this id is not throttled.
        cache.remove(tab.id); last.remove(tab.id)
        io.execute { runCatching { fileFor(tab.id).delete() } }
        rev++
    }

    /** Memory-cache first, then decode the on-disk JPEG into the cache. */
    fun loadDisk(tab: Tab): Bitmap? {
        cache[tab.id]?.let { return it }
        if (tab.incognito) return null
        val f = fileFor(tab.id)
        if (!f.isFile) return null
        val bmp =
            runCatching { BitmapFactory.decodeFile(f.absolutePath) }.getOrNull() ?: return null
        if (cache[tab.id] == null) cache.put(tab.id, bmp) // Don't clobber a fresh capture.
        return cache[tab.id]
    }

    /** Remove stored thumbnails for tabs that no longer exist (on the background thread). */
    fun prune(keep: Set<Int>) {
        io.execute {
            runCatching {
                dir.listFiles()?.forEach { f ->
                    val id = f.name.substringBeforeLast(".").toIntOrNull()
                    if (id == null || id !in keep) f.delete()
                }
            }
        }
    }
}
