// Stand-in for the user's own server (the app's default address is companion.example): on a loopback port it
// checks the bearer token, serves the filter list at GET /actions/browser-filters (ETag / If-None-Match -> 304) and
// stores the events that POST /actions/browser-sync uploads.
package userserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.Inet6Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put

class UserServer : AutoCloseable {
    /** One uploaded event as the server keeps it. */
    class Event(val device: String, val key: String, val kind: String, val ts: Long, val payload: JsonObject)

    private val loopback = InetAddress.getLoopbackAddress()
    private val http = HttpServer.create(InetSocketAddress(loopback, 0), 0)
    private val tokens = ConcurrentHashMap.newKeySet<String>()
    private val keys = ConcurrentHashMap.newKeySet<String>()

    /** Every event stored, in arrival order; an event whose key was already stored is not kept twice. */
    val events = CopyOnWriteArrayList<Event>()
    /** The If-None-Match of each filter request ("" when none was sent). */
    val filterRequests = CopyOnWriteArrayList<String>()

    @Volatile private var filters: ByteArray? = null
    @Volatile private var etag: String? = null
    private var version = 0L

    /** Base address, e.g. http://127.0.0.1:port. */
    val url: String get() {
        val host = loopback.hostAddress.let { if (loopback is Inet6Address) "[$it]" else it }
        return "http://$host:${http.address.port}"
    }

    private val pool = Executors.newCachedThreadPool { Thread(it, "user-server").apply { isDaemon = true } }

    init {
        http.executor = pool
        http.createContext("/actions/browser-filters") { ex -> answer(ex) { filterList(ex) } }
        http.createContext("/actions/browser-sync") { ex -> answer(ex) { upload(ex) } }
        http.start()
    }

    /** A new token the server accepts (the companion app gets one when it signs in). */
    fun issueToken(): String = UUID.randomUUID().toString().also { tokens.add(it) }

    /** The server stops accepting [token]. */
    fun revoke(token: String) { tokens.remove(token) }

    /** Builds and publishes a new version of the filter list in the shape the browser reads. */
    @Synchronized
    fun publishFilters(hosts: List<String>, generic: List<String> = emptyList(), byHost: Map<String, List<String>> = emptyMap()) {
        version++
        val body = buildJsonObject {
            put("version", version)
            put("builtAt", java.time.Instant.now().toString())
            put("hosts", JsonArray(hosts.map(::JsonPrimitive)))
            put("cosmetic", buildJsonObject {
                put("generic", JsonArray(generic.map(::JsonPrimitive)))
                put("byHost", JsonObject(byHost.mapValues { (_, v) -> JsonArray(v.map(::JsonPrimitive)) }))
            })
        }.toString().toByteArray()
        filters = body
        etag = "\"" + MessageDigest.getInstance("SHA-256").digest(body).take(8).joinToString("") { "%02x".format(it) } + "\""
    }

    private class Reply(val code: Int, val body: ByteArray = ByteArray(0), val headers: Map<String, String> = emptyMap())

    private fun answer(ex: HttpExchange, handle: () -> Reply) {
        val r = runCatching {
            val auth = ex.requestHeaders.getFirst("Authorization")
            if (auth == null || !auth.startsWith("Bearer ") || auth.removePrefix("Bearer ") !in tokens) Reply(401)
            else handle()
        }.getOrElse { Reply(500) }
        ex.requestBody.close()
        r.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
        ex.sendResponseHeaders(r.code, if (r.body.isEmpty()) -1 else r.body.size.toLong())
        if (r.body.isNotEmpty()) ex.responseBody.use { it.write(r.body) }
        ex.close()
    }

    private fun filterList(ex: HttpExchange): Reply {
        if (ex.requestMethod != "GET") return Reply(405)
        val sent = ex.requestHeaders.getFirst("If-None-Match").orEmpty()
        filterRequests.add(sent)
        val body = filters ?: return Reply(404)
        val tag = etag!!
        if (sent == tag) return Reply(304, headers = mapOf("ETag" to tag))
        return Reply(200, body, mapOf("ETag" to tag, "Content-Type" to "application/json"))
    }

    private fun upload(ex: HttpExchange): Reply {
        if (ex.requestMethod != "POST") return Reply(405)
        val root = runCatching { Json.parseToJsonElement(ex.requestBody.readBytes().decodeToString()).jsonObject }
            .getOrNull() ?: return Reply(400)
        val device = (root["device_id"] as? JsonPrimitive)?.takeIf { it.isString }?.content
        val list = root["events"] as? JsonArray
        if (device.isNullOrBlank() || list == null) return Reply(400)
        val parsed = list.map { el ->
            val o = el as? JsonObject ?: return Reply(400)
            val key = o["key"]?.jsonPrimitive?.content
            val kind = o["kind"]?.jsonPrimitive?.content
            val ts = o["ts"]?.jsonPrimitive?.longOrNull
            val payload = o["payload"] as? JsonObject
            if (key.isNullOrEmpty() || kind.isNullOrEmpty() || ts == null || payload == null) return Reply(400)
            Event(device, key, kind, ts, payload)
        }
        var stored = 0
        for (e in parsed) if (keys.add(e.key)) { events.add(e); stored++ }
        return Reply(200, """{"accepted":${parsed.size},"stored":$stored}""".toByteArray(),
            mapOf("Content-Type" to "application/json"))
    }

    override fun close() { http.stop(0); pool.shutdown() }
}
