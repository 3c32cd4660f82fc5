package `fun`.harshit.keelbrowser

import android.app.DownloadManager
import android.content.Context
import island.Island
import island.IslandContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * Reads the system DownloadManager for this app's downloads (queried by
 * tracked ids) and publishes an ongoing Dynamic Island activity while any
 * download is active. One coroutine loop, an anti-spam key, and an expiry
 * of TTL_MS on every published activity.
 */
object DownloadIsland {
    const val APP = "com.example.keelbrowser"
    const val ID = "downloads"
    const val TTL_MS = 30 * 60 * 1000L
    const val PENDING = 1
    const val RUNNING = 2
    const val PAUSED = 4
    const val SUCCESSFUL = 8
    const val FAILED = 16

    private val tracked = ConcurrentHashMap<Long, Tracked>()

    @Volatile
    private var running = false
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    fun track(context: Context, id: Long, name: String, incognito: Boolean) {
        runCatching {
            tracked[id] = Tracked(name, incognito)
            loop(context.applicationContext)
        }
    }

    @Synchronized
    private fun loop(ctx: Context) {
        if (running) return
        running = true
        scope.launch {

            try {

                run {
                    var last: String? = null
                    var quiet = 0
                    while (true) {
                        val dls = runCatching { read(ctx) }.getOrNull()
                        if (dls == null) {
                            if (++quiet >= 5) {   // five failed reads in a row: give up, drop state
                                tracked.clear()
                                if (last != null) runCatching {
                                    Island.send(ctx, "end", null, "com.example.studylauncher")
                                }
                                return@run
                            }
                            delay(3000)
                            continue
                        }
                        quiet = 0
                        val content = activity(dls, System.currentTimeMillis())
                        val key = key(content)
                        runCatching {
                            when (decide(last, key)) {
                                Op.PUBLISH -> Island.send(
                                    ctx,
                                    "publish",
                                    content!!,
                                    "com.example.studylauncher"
                                )

                                Op.UPDATE -> Island.send(
                                    ctx,
                                    "update",
                                    content!!,
                                    "com.example.studylauncher"
                                )

                                Op.END -> Island.send(ctx, "end", null, "com.example.studylauncher")
                                Op.NONE -> {}
                            }
                        }
                        last = key ?: break
                        delay(1500)
                    }
                }
            } finally {
                running = false
                // Re-kick if a download was added during the tail: track()
                // saw running=true and returned, so without this it would
                // wait for the next track to get its island live.
                if (tracked.isNotEmpty()) loop(ctx)
            }
        }
    }

    class Dl(
        val name: String,
        val status: Int,
        val soFar: Long,
        val total: Long,
        val incognito: Boolean
    )

    class Tracked(val name: String, val incognito: Boolean)

    private fun read(ctx: Context): List<Dl> {
        val ids = tracked.keys.toLongArray()
        if (ids.isEmpty()) return emptyList()
        val dm = ctx.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val out = ArrayList<Dl>()
        val seen = HashSet<Long>()
        dm.query(DownloadManager.Query().setFilterById(*ids))?.use { c ->
            val iId = c.getColumnIndex(DownloadManager.COLUMN_ID)
            val iSt = c.getColumnIndex(DownloadManager.COLUMN_STATUS)
            val iA = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
            val iT = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
            while (c.moveToNext()) {
                val id = c.getLong(iId)
                val t = tracked[id] ?: continue
                val d = Dl(t.name, c.getInt(iSt), c.getLong(iA), c.getLong(iT), t.incognito)
                seen.add(id)
                out.add(d)
                if (!active(d)) tracked.remove(id)   // finished: stop reading it
            }
        }
        tracked.keys.filter { it !in seen }.forEach { tracked.remove(it) }  // row pruned
        return out
    }

    fun active(d: Dl): Boolean =
        d.status == PENDING || d.status == RUNNING || d.status == PAUSED

    /** Island content for the active set, or null when nothing is active. */
    fun activity(all: List<Dl>, now: Long): IslandContent? {
        val act = all.filter { active(it) }
        if (act.isEmpty()) return null

        // Never show an incognito download's file name on the island.
        // "Downloading" alone identifies nothing; the percentage below
        // still gives useful (non-identifying) progress.
        val title = if (act.size == 1) {
            if (act[0].incognito) "Downloading" else "Downloading ${act[0].name}"
        } else "Downloading ${act.size} files"
        // Percentage only when every byte total is known (avoids NaN and a
        // wrong sum); otherwise an honest indeterminate state.
        val progress = if (act.all { it.total > 0 }) {
            (act.sumOf { it.soFar }.toDouble() / act.sumOf { it.total })
                .toFloat().coerceIn(0f, 1f)
        } else null
        val text = when {
            act.any { it.status != PAUSED } -> progress?.let { "${(it * 100).toInt()}%" } ?: "Starting"
            else -> "Paused"
        }
        return IslandContent(title.take(80), text, progress, now + TTL_MS)
    }

    enum class Op { NONE, PUBLISH, UPDATE, END }

    fun decide(last: String?, key: String?): Op = when {
        key == null -> if (last == null) Op.NONE else Op.END
        last == null -> Op.PUBLISH
        last == key -> Op.NONE
        else -> Op.UPDATE
    }

    fun key(content: IslandContent?): String? = content?.let {
        val bucket = ((it.progress ?: -1f) * 20).toInt()  // 5% steps, -20 if unknown
        "${it.title}|${it.text.replace(Regex("^[0-9]+%$"), "")}|$bucket"  // percentage text left out
    }
}
