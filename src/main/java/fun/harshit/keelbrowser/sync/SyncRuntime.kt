package `fun`.harshit.keelbrowser.sync

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import `fun`.harshit.keelbrowser.BrowserEnv
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The upload side of sync: a queue of built events kept in a file (one JSON line each), the
 * resumable backfill of existing data, and the upload of batches to the user's server with the
 * companion token. [work] runs in [SyncWorker]; [kick] schedules it.
 */
object SyncRuntime {
    /** Store key of the server's base address; runs and tests point it at another server. */
    const val K_SERVER = "server_url"
    const val DEFAULT_SERVER = "https://companion.example"
    private const val PATH = "/actions/browser-sync"
    private const val WORK = "keel_sync"
    private const val MAX_QUEUED = 10_000
    private const val MAX_QUEUE_BYTES = 16L * 1024 * 1024

    private const val K_ON = "sync_on"
    private const val K_DEVICE = "sync_device"
    private const val K_SENT = "sync_sent"
    private const val K_FAILED = "sync_failed"
    private const val K_DROPPED = "sync_dropped"
    private const val K_LAST = "sync_last_upload"

    private val json = Json { ignoreUnknownKeys = true }
    private val JSON_TYPE = "application/json".toMediaType()
    private val store get() = BrowserEnv.store

    /** "Send data to my server". Nothing is queued while it is off. */
    var enabled: Boolean
        get() = store.getBoolean(K_ON, false)
        set(v) {
            store.prefs.edit().putBoolean(K_ON, v).apply()
            if (v) kick(0, "enabled")
        }

    /** This install's id, made once. */
    val device: String by lazy {
        store.string(K_DEVICE) ?: UUID.randomUUID().toString().also { store.putString(K_DEVICE, it) }
    }

    /** The server's base address, without a trailing slash. */
    fun server(): String = (store.string(K_SERVER) ?: DEFAULT_SERVER).trimEnd('/')

    // ---- queue -------------------------------------------------------------

    private val file by lazy { File(BrowserEnv.app.filesDir, "sync_queue.jsonl") }
    private val lock = Any()
    private var loaded = false
    private val queue = ArrayList<Built>()
    private val keys = HashSet<String>()
    private var bytes = 0L

    private fun encode(b: Built): String = buildJsonObject {
        put("key", b.key); put("kind", b.kind); put("ts", b.ts); put("payload", b.payload)
    }.toString()

    private fun decode(line: String): Built? = runCatching {
        val o = json.parseToJsonElement(line).jsonObject
        Built(o["key"]!!.jsonPrimitive.content, o["kind"]!!.jsonPrimitive.content,
            o["ts"]!!.jsonPrimitive.long, o["payload"]!!.jsonObject)
    }.getOrNull()

    /** Under [lock]: reads the saved queue once; unreadable lines are skipped. */
    private fun load() {
        if (loaded) return
        loaded = true
        if (!file.exists()) return
        runCatching {
            file.forEachLine { line ->
                decode(line)?.let { if (keys.add(it.key)) { queue.add(it); bytes += it.size } }
            }
        }
    }

    /** Adds [b] unless the same event is already waiting; a full queue drops it and counts it. */
    private fun add(b: Built) {
        synchronized(lock) {
            load()
            if (b.key in keys) return
            if (queue.size >= MAX_QUEUED || bytes + b.size > MAX_QUEUE_BYTES) {
                bump(K_DROPPED, 1); return
            }
            queue.add(b); keys.add(b.key); bytes += b.size
            runCatching { file.appendText(encode(b) + "\n") }
        }
    }

    /** Queues a built event and schedules an upload. */
    fun enqueue(b: Built) {
        add(b)
        kick(20, "queued")
    }

    fun queued(): Int = synchronized(lock) { load(); queue.size }

    /** The oldest events, bounded like a backfill page. */
    private fun peek(): List<Built> = synchronized(lock) {
        load()
        val out = ArrayList<Built>()
        var size = 0
        for (b in queue) {
            if (out.isNotEmpty() && (out.size >= SyncCore.BATCH || size + b.size > SyncCore.PAGE_BYTES)) break
            out.add(b); size += b.size
        }
        out
    }

    /** Drops the [n] oldest events (the batch just accepted) and rewrites the file. */
    private fun remove(n: Int) = synchronized(lock) {
        val gone = queue.subList(0, n.coerceAtMost(queue.size))
        gone.forEach { keys.remove(it.key); bytes -= it.size }
        gone.clear()
        runCatching {
            val tmp = File(file.path + ".tmp")
            tmp.writeText(queue.joinToString("") { encode(it) + "\n" })
            tmp.renameTo(file)
        }
    }

    private fun bump(key: String, n: Int) = store.putLong(key, store.long(key, 0L) + n)

    // ---- backfill ------------------------------------------------------------

    private val progress = object : SyncCore.Progress {
        override var stage: Int
            get() = store.long("sync_bf_stage", 0L).toInt()
            set(v) = store.putLong("sync_bf_stage", v.toLong())
        override var cursor: Long
            get() = store.long("sync_bf_cursor", 0L)
            set(v) = store.putLong("sync_bf_cursor", v)
        override var done: Boolean
            get() = store.getBoolean("sync_bf_done", false)
            set(v) { store.prefs.edit().putBoolean("sync_bf_done", v).apply() }
        override var sent: Long
            get() = store.long("sync_bf_sent", 0L)
            set(v) = store.putLong("sync_bf_sent", v)
    }

    private val backfill by lazy { SyncCore.Backfill(BrowserSync.sources(), progress, ::add) }

    /** Send all existing data again from the first stage. */
    fun resend() {
        backfill.reset()
        kick(0, "resend")
    }

    fun statusLine(now: Long = System.currentTimeMillis()): String = SyncCore.statusLine(
        enabled, SyncState(BrowserEnv.app).token() != null, queued(), store.long(K_SENT, 0L),
        store.long(K_FAILED, 0L), store.long(K_DROPPED, 0L), store.long(K_LAST, 0L), now,
        backfill.done, backfill.stage, backfill.stages,
    )

    // ---- upload ----------------------------------------------------------------

    /** POSTs [batch]; the HTTP status, or -1 when the server could not be reached. */
    private fun upload(batch: List<Built>, token: String): Int {
        val body = buildJsonObject {
            put("device_id", device)
            put("events", JsonArray(batch.map { json.parseToJsonElement(encode(it)) }))
        }.toString().toRequestBody(JSON_TYPE)
        val req = Request.Builder()
            .url(server() + PATH)
            .header("Authorization", "Bearer $token")
            .post(body)
            .build()
        return runCatching { BrowserEnv.http.newCall(req).execute().use { it.code } }.getOrDefault(-1)
    }

    /**
     * Worker thread. Steps the backfill while the queue is short and uploads the oldest batch;
     * repeats while little is left. True when more is waiting (the next run comes 30 s later).
     * A refused batch is counted and stays queued; an unreachable server keeps it too.
     */
    fun work(): Boolean {
        if (!enabled) return false
        val state = SyncState(BrowserEnv.app)
        if (state.token() == null) runCatching { state.fetchToken() }
        val token = state.token() ?: return false
        while (true) {
            if (!backfill.done && queued() < SyncCore.THROTTLE_QUEUED) backfill.step()
            val batch = peek()
            if (batch.isEmpty()) return !backfill.done
            val code = upload(batch, token)
            if (code !in 200..299) {
                if (code > 0) bump(K_FAILED, batch.size)
                // The companion may have a new token by the next run.
                if (code == 401 || code == 403) runCatching { state.fetchToken() }
                return false
            }
            remove(batch.size)
            bump(K_SENT, batch.size)
            store.putLong(K_LAST, System.currentTimeMillis())
            if (queued() > SyncCore.THROTTLE_QUEUED || !backfill.done) return true
        }
    }

    /** Schedules one [SyncWorker] run after [delaySeconds]. */
    fun kick(delaySeconds: Long, reason: String) {
        val req = OneTimeWorkRequestBuilder<SyncWorker>()
            .setInitialDelay(delaySeconds, TimeUnit.SECONDS)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        // The worker's own follow-up replaces its finishing run; any other kick leaves a waiting
        // run alone, so a burst of events makes one upload.
        val policy = if (reason == "sync-next") ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP
        WorkManager.getInstance(BrowserEnv.app).enqueueUniqueWork(WORK, policy, req)
    }
}
