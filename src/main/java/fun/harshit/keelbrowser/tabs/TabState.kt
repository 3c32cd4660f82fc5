package `fun`.harshit.keelbrowser.tabs

import android.os.Bundle
import android.os.Parcel
import `fun`.harshit.keelbrowser.BrowserEnv
import java.io.File
import java.util.concurrent.Executors

/**
 * Persists each tab's `WebView` navigation history (`saveState`). Bundles are marshalled and
 * size-gated on the calling thread and written on a background thread. Incognito tabs never
 * touch disk.
 */
object TabState {
    /**
     * One daemon thread runs every save and forget task in submission order, so two writes to the
     * same tab never overlap and the thread never keeps the process alive.
     */
    private val exec =
        Executors.newSingleThreadExecutor { r ->
            Thread(r, "keel-tabstate").apply { isDaemon = true }
        }
    private val dir get() = File(BrowserEnv.app.filesDir, "tabstate")

    /**
     * Returns null when the Bundle cannot be parcelled, and that tab is then skipped. The Parcel
     * is recycled on every path.
     */
    private fun marshall(b: Bundle): ByteArray? {
        val p = Parcel.obtain()
        return try {
            p.writeBundle(b)
            p.marshall()
        } catch (_: Exception) {
            null
        } finally {
            p.recycle()
        }
    }

    /** Read a tab's saved history Bundle, or null when missing, oversized or unreadable. */
    fun load(id: Int): Bundle? =
        runCatching {
            val f = File(dir, "tab-$id.bin")
            // Files over 350,000 bytes are rejected without being read.
            if (!f.exists() || f.length() > 350_000L) return null
            val p = Parcel.obtain()
            try {
                val bytes = f.readBytes()
                p.unmarshall(bytes, 0, bytes.size)
                p.setDataPosition(0)
                // Passing this class loader lets custom Parcelables inside the Bundle be resolved.
                p.readBundle(TabState::class.java.classLoader)
            } finally {
                p.recycle()
            }
        }.getOrNull()

    /**
     * Marshall the saveStates on the calling thread, then write files off-thread: the
     * keep-set is written via `.tmp` -> `rename`, and every other tab's `.bin` is deleted in
     * the same task. Incognito tabs are never written.
     */
    fun save(
        tabs: List<Tab>,
        activeId: Int,
    ) {
        // The active tab comes first, then the others from most to least recently active. This is
        // the order passed to StateCap.keep.
        val ordered = tabs.filter { !it.incognito && !it.isBlank }.sortedWith(compareByDescending<Tab> { it.id == activeId }.thenByDescending { it.lastActive })
        val toWrite = HashMap<Int, ByteArray>()
        ordered.forEach { t ->
            // The live WebView's state when attached, its carried Bundle otherwise.
            val state =
                t.webView?.let { Bundle().also(it::saveState) } ?: t.saved ?: return@forEach
            val bytes = marshall(state) ?: return@forEach
            toWrite[t.id] = bytes
        }
        val keep = StateCap.keep(ordered.map { it.id }, toWrite.mapValues { it.value.size })
        val persistent = tabs.filter { !it.incognito }.map { it.id }.toSet()
        exec.execute {
            runCatching {
                val d = dir
                d.mkdirs()
                keep.forEach { id ->
                    val tmp = File(d, "tab-$id.tmp")
                    tmp.outputStream().use { it.write(toWrite.getValue(id)) }
                    // If the rename fails, the temp file is removed and the previous .bin stays as
                    // it was.
                    if (!tmp.renameTo(File(d, "tab-$id.bin"))) tmp.delete()
                }
                // Prune: drop files of closed or incognito tabs, and any .bin not in keep.
                d.listFiles()?.forEach { f ->
                    val id = f.name.removePrefix("tab-").substringBeforeLast('.').toIntOrNull()
                    if (id == null || id !in persistent || (f.name.endsWith(".bin") && id !in keep)) {
                        f.delete()
                    }
                }
            }
        }
    }

    fun forget(id: Int) {
        // This runs on the same executor, so it happens after any save queued before it.
        exec.execute { runCatching { File(dir, "tab-$id.bin").delete() } }
    }
}
