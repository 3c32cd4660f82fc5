package `fun`.harshit.keelbrowser.sync

import java.security.MessageDigest
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Platform-free core of the sync builder: sink-side secret redaction,
 * payload truncation, dedupe-key derivation, secret-key classification,
 * per-kind size limits, size-capped paging, the resumable backfill engine,
 * and small pure helpers. Depends only on kotlinx.serialization.
 *
 * Credential, session, vault and cookie values are never serialised:
 * [scrub] drops them and their entire subtree at the sink.
 */
object SyncCore {

    // Maximum number of events per backfill page.
    const val BATCH = 200
    // Byte ceiling for one backfill page.
    const val PAGE_BYTES = 400_000
    // Queue backlog above which the upload worker throttles between batches.
    const val THROTTLE_QUEUED = 60
    // Default per-field sink truncation for free text (~200 KB).
    const val MAX_TEXT_BYTES = 200 * 1024

    /** Exact key names that are credentials, never content. */
    val SECRET_EXACT: Set<String> = setOf(
        "password", "passwd", "pass", "pwd", "apppassword", "passphrase", "pin",
        "otp", "totp", "mfa", "auth", "authorization", "authheader", "bearer",
        "token", "accesstoken", "refreshtoken", "idtoken", "oauthtoken", "oauth",
        "secret", "clientsecret", "apikey", "privatekey", "psk", "presharedkey",
        "wgkey", "wireguard", "wireguardkey",
        "cookie", "cookies", "setcookie", "cookiejar", "sessioncookie",
        "sessionid", "sessiontoken", "vault", "vaultdata", "credential",
        "credentials", "keystore", "seed", "mnemonic", "fcmtoken",
        "csrf", "xsrf",
    )

    /** Any key ending in one of these is secret by suffix. */
    private val SECRET_SUFFIX: List<String> = listOf(
        "password", "passwd", "passphrase", "token", "secret", "apikey",
        "privatekey", "cookie", "cookies", "authorization", "sessionid")

    /** True when [name] names a credential / session value that must never leave the app. */
    fun isSecretKey(name: String): Boolean {
        // Keys are compared lowercased with everything but letters and digits removed, so
        // "Set-Cookie" becomes "setcookie" and "access_token" becomes "accesstoken". A key with no
        // letters or digits is never secret.
        val k = name.lowercase().filter { it.isLetterOrDigit() }
        if (k.isEmpty()) return false
        if (k in SECRET_EXACT) return true
        // Suffixes catch prefixed names such as "githubToken". Short entries like "pass", "pin"
        // and "auth" match only exactly, so "bypass" or "author" are kept.
        return SECRET_SUFFIX.any { k.endsWith(it) }
    }

    /**
     * Deep-redact: walk [e] and drop any object entry whose key is a secret
     * (dropping the entire subtree under it), recursing into every nested
     * object and array. Non-secret keys and primitives are preserved
     * unchanged.
     */
    fun scrub(e: JsonElement): JsonElement = when (e) {
        is JsonObject -> JsonObject(
            e.filterKeys { !isSecretKey(it) }.mapValues { scrub(it.value) },
        )
        is JsonArray -> JsonArray(e.map { scrub(it) })
        else -> e
    }

    /** Scrub an object, preserving its [JsonObject] statically-typed destination. */
    fun scrub(o: JsonObject): JsonObject =
        scrub(o as JsonElement) as JsonObject

    /** Assemble the wire event at one payload [shrunk] level. */
    private fun assemble(
        ev: Ev, device: String, deleted: Boolean, untrusted: Boolean,
        includeUpsert: Boolean, shrunk: Boolean,
    ): JsonObject = buildJsonObject {
        // Payload entries go in first so the fixed fields below replace any payload key with the
        // same name.
        ev.payload.forEach { (k, v) -> put(k, v) }
        put("device_id", device); put("entity_id", ev.entity); put("subject", ev.entity)
        put("version", ev.version)
        if (deleted) put("deleted", true)
        if (untrusted) put("untrusted", true)
        if (includeUpsert && ev.upsertTable != null && ev.upsertRow != null) {
            put("upsert", buildJsonObject {
                put("table", ev.upsertTable); put("row", ev.upsertRow) })
        }
        // Scrubbing runs on the finished object, so secrets inside the upsert row are dropped too.
        // Shrinking comes after scrubbing.
        if (shrunk) put("payload_shrunk", true)
    }.let { scrub(it) }.let { if (shrunk) it.shrinkStrings() as JsonObject else it }

    /** Bound every string value to a small head for the record. */
    private fun JsonElement.shrinkStrings(): JsonElement = when (this) {
        is JsonObject -> JsonObject(mapValues { it.value.shrinkStrings() })
        is JsonArray -> JsonArray(map { it.shrinkStrings() })
        is JsonPrimitive -> if (isString && content.length > 1000)
            JsonPrimitive(content.take(1000)) else this
        else -> this
    }

    /** Derived relative-time label ("2 h ago"). [ms] is elapsed ms ago. */
    fun ago(ms: Long): String = when {
        // Integer division rounds down: 119_999 ms gives "1 min ago", and 5_399_999 ms gives "1 h
        // ago".
        ms < 60_000 -> "just now"
        ms < 3_600_000 -> "${ms / 60_000} min ago"
        ms < 86_400_000 -> "${ms / 3_600_000} h ago"
        else -> "${ms / 86_400_000} d ago"
    }

    fun build(
        device: String, e: Ev, untrusted: Boolean = false, tombstone: Boolean = false,
    ): Built {
        val limit = limitFor(e.kind)
        // Try the full payload first, then without the upsert mirror, then
        // with shrunk strings, until the UTF-8 body fits the kind's limit.
        var obj = assemble(e, device, tombstone, untrusted, true, false)
        // Sizes are measured on the UTF-8 bytes of the serialized object, not on its character
        // count.
        if (obj.toString().toByteArray(Charsets.UTF_8).size > limit)
            obj = assemble(e, device, tombstone, untrusted, false, false)
        if (obj.toString().toByteArray(Charsets.UTF_8).size > limit)
            // The third attempt is returned as built, with no further size check.
            obj = assemble(e, device, tombstone, untrusted, false, true)
        return Built(dedupeKey(device, e.kind, e.entity, e.version), e.kind, e.ts, obj)
    }

    /**
     * Caps a plain-text and an HTML body to a shared [MAX_TEXT_BYTES] budget.
     * Returns (text, html, truncated); the HTML is dropped when it equals the
     * plain text or when no budget is left for it.
     */
    fun capBody(plain: String?, htmlText: String?): Triple<Trunc?, Trunc?, Boolean> {
        val text = plain?.let { truncate(it, MAX_TEXT_BYTES) }
        val textBytes = text?.text?.toByteArray(Charsets.UTF_8)?.size ?: 0
        val html = htmlText
            ?.takeIf { it != plain }
            ?.let { truncate(it, (MAX_TEXT_BYTES - textBytes).coerceAtLeast(0)) }
            ?.takeIf { it.text.isNotEmpty() || it.originalBytes == 0 }
        return Triple(
            text, html,
            text?.truncated == true || html?.truncated == true ||
                (htmlText != null && htmlText != plain && html == null),
        )
    }

    /**
     * Deterministic dedupe key. Short keys stay readable; keys longer than
     * 180 chars keep the device/kind scope and replace entity and version by
     * the first 40 hex chars of the full key's SHA-256.
     */
    fun dedupeKey(device: String, kind: String, entity: String, version: String): String {
        val plain = "$device:$kind:$entity:$version"
        // The limit counts characters, not bytes. Hashed keys keep device and kind, so keys stay
        // grouped by scope.
        if (plain.length <= 180) return plain
        return "$device:$kind:${sha256(plain).take(40)}"
    }

    /** Serialized-event byte limit for the kind. */
    fun limitFor(kind: String) = when {
        kind.startsWith("mail.") -> 256 * 1024
        kind.startsWith("leetcode.") -> 16 * 1024
        kind == "browser.page.text" -> 100_000
        kind.startsWith("browser.") -> 4 * 1024
        else -> 8 * 1024
    }

    /**
     * Build a size-capped page from [rows], flattening each row's events via
     * [build]. Rows are added in order until adding the next would make the
     * page exceed [limit] events or [maxBytes] serialized bytes. The cursor
     * ([Page.nextCursor]) advances past exactly the rows included, so the
     * next call resumes cleanly.
     *
     * A single row larger than [limit]/[maxBytes] is still returned so paging
     * always makes forward progress. The stage is done when every row was
     * included and fewer than [fetchLimit] rows were fetched.
     */
    fun <T> pageOf(
        rows: List<T>,
        after: Long,
        limit: Int,
        maxBytes: Int,
        fetchLimit: Int,
        idOf: (T) -> Long,
        build: (T) -> List<Built>,
    ): Page {
        val included = ArrayList<Built>()
        var bytes = 0
        var cursor = after
        var consumedRows = 0
        for (row in rows) {
            val items = build(row)
            val rowBytes = items.sumOf { it.size }
            // The first row is always taken, even when it alone exceeds either cap. Without this
            // an oversized row would stall paging forever.
            if (included.isNotEmpty() &&
                (included.size + items.size > limit || bytes + rowBytes > maxBytes)
            ) break // this row & the rest wait for the next page
            included.addAll(items)
            bytes += rowBytes
            cursor = idOf(row) // cursor = this row's id => next query resumes after it
            consumedRows++
        }
        // A stage ends only when no row was held back and the fetch came back short. A full fetch
        // of 200 rows with 200 requested is not done, even if every row fit.
        return Page(included, cursor, consumedRows == rows.size && rows.size < fetchLimit)
    }

    /** Sink truncation for a free-text string field (a payload or identity value). */
    fun putText(builder: JsonObjectBuilder, name: String, text: String?) {
        if (text == null) return
        val t = truncate(text)
        builder.put(name, t.text)
        if (t.truncated) {
            builder.put("${name}_truncated", true)
            builder.put("${name}_bytes", t.originalBytes)
        }
    }

    /** The names of every secret key found anywhere in [e], i.e. the keys [scrub] drops. */
    fun secretKeysIn(e: JsonElement): List<String> = when (e) {
        is JsonObject -> e.flatMap { (k, v) ->
            (if (isSecretKey(k)) listOf(k) else emptyList()) + secretKeysIn(v)
        }
        is JsonArray -> e.flatMap(::secretKeysIn)
        else -> emptyList()
    }

    /** SHA-256 of [s] as lowercase hex. */
    fun sha256(s: String): String =
        MessageDigest.getInstance("SHA-256").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

    /** Stable ID: the first 24 hex chars of the SHA-256 of [parts] joined by "|". */
    fun stableId(vararg parts: String): String =
        sha256(parts.joinToString("|")).take(24)

    /** The Status tab's one-line sync description. */
    fun statusLine(
        enabled: Boolean, hasToken: Boolean, queued: Int, sent: Long, failed: Long,
        dropped: Long, lastUploadAt: Long, now: Long, backfillDone: Boolean,
        stage: Int, stages: Int,
    ): String {
        if (!enabled) return "Off. Nothing is sent to your server."
        val facts = mutableListOf<String>()
        if (!hasToken) facts += "Waiting for the Keel sign-in token"
        facts += if (lastUploadAt > 0) {
            "Last upload ${ago((now - lastUploadAt).coerceAtLeast(0))}"
        } else {
            "Nothing uploaded yet"
        }
        facts += "$queued waiting, $sent sent"
        if (failed > 0) facts += "$failed refused"
        if (dropped > 0) facts += "$dropped dropped (queue full)"
        // The shown step is one-based and never exceeds the stage count.
        if (!backfillDone) facts += "Sending existing data (step ${(stage + 1).coerceAtMost(stages)} of $stages)"
        return facts.joinToString(". ") + "."
    }

    /**
     * Truncate [s] to at most [maxBytes] UTF-8 bytes without splitting a
     * multi-byte character.
     */
    fun truncate(s: String, maxBytes: Int = MAX_TEXT_BYTES): Trunc {
        val bytes = s.toByteArray(Charsets.UTF_8)
        if (bytes.size <= maxBytes) return Trunc(s, false, bytes.size)
        var end = maxBytes
        // UTF-8 continuation bytes match 10xxxxxx. The loop moves back until bytes[end] starts a
        // character, and the cut goes before it. With maxBytes 4, "aaa€" (6 bytes) ends at index 3
        // and gives "aaa". Because the input is longer than maxBytes, index end is always valid.
        while (end > 0 && (bytes[end].toInt() and 0xC0) == 0x80) end-- // backtrack to a boundary
        return Trunc(String(bytes, 0, end, Charsets.UTF_8), true, bytes.size)
    }

    /**
     * Version: the first 12 hex chars of the SHA-256 of [state] joined by "|"
     * (null parts as empty text), so two snapshots differ iff any part differs.
     */
    fun versionOf(vararg state: Any?): String =
        sha256(state.joinToString("|") { it?.toString() ?: "" }).take(12)

    // ---- backfill engine -------------------------------------------------
    // Mutable progress store persisted by the caller.
    interface Progress {
        var stage: Int
        var cursor: Long
        var done: Boolean
        var sent: Long
    }

    /** A page-based historical source for one stage. */
    interface Source {
        val name: String
        /** Events after [after], bounded by [limit] events and [maxBytes]. */
        fun page(after: Long, limit: Int, maxBytes: Int): Page
    }

    class Page(val events: List<Built>, val nextCursor: Long, val stageDone: Boolean)

    class Backfill(
        private val sources: List<Source>,
        private val progress: Progress,
        private val enqueue: (Built) -> Unit,
    ) {
        val done get() = progress.done
        val sent get() = progress.sent
        val stage get() = progress.stage
        val stages get() = sources.size

        /** Start over from the first stage. */
        fun reset() {
            // With no sources there is nothing to send, so the backfill starts out done.
            progress.stage = 0; progress.cursor = 0L; progress.done = sources.isEmpty(); progress.sent = 0
        }

        /**
         * Advance one page: collect up to [BATCH] events (bounded by
         * [PAGE_BYTES]) from the current stage and enqueue them, returning how
         * many were enqueued. Moves to the next stage when a source is
         * exhausted; marks done after the last.
         */
        fun step(): Int {
            if (progress.done) return 0
            // A saved stage past the end of the sources list ends the backfill instead of indexing
            // out of range.
            if (progress.stage >= sources.size) { progress.done = true; return 0 }
            val src = sources[progress.stage]
            val page = src.page(progress.cursor, BATCH, PAGE_BYTES)
            // Progress moves only after every event of the page has been enqueued, so an
            // interrupted step produces the same page again rather than skipping it.
            for (ev in page.events) enqueue(ev)
            // The sent count tracks enqueued events, not confirmed uploads.
            progress.sent += page.events.size
            if (page.stageDone) {
                // Each stage's cursor starts from 0, since cursors are ids within one source.
                progress.stage += 1; progress.cursor = 0L
                if (progress.stage >= sources.size) progress.done = true
            } else progress.cursor = page.nextCursor
            return page.events.size
        }
    }
}
