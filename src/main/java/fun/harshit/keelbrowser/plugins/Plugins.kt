/*
 * Keeps the user's plugin list in Compose state, saves it as JSON under the "plugins" key, and
 * answers per-tab questions about which plugins inject and which requests are blocked. Every
 * change to the list goes through changed(), which writes the store, recompiles the block rules
 * and re-applies plugins to open tabs, in that order. Installs take two steps: fetch or stageOrSay
 * hands text to stage, which parses it into staged, and only confirmInstall or cancelInstall acts
 * on that. Network callbacks post back to the main thread before touching any state. load must run
 * before list or rules are relied on.
 */
package `fun`.harshit.keelbrowser.plugins

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import `fun`.harshit.keelbrowser.BrowserEnv
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.data.Url
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

/**
 * The single home of the user's plugin list — holds the plugins, persists them, and exposes what
 * a page needs ([scriptsFor] at load, [blocks] per request). The guided install lives here too:
 * [fetch] pulls a link, [stage] checks it, and the browser shows a review before [confirmInstall].
 */
object Plugins {
  /** The largest plugin download accepted, in bytes. */
  private const val MAX_BYTES = 1024000

  // Compose state — read inside Composables; `mutableStateOf` re-composes when an install
  // updates them.
  val list = mutableStateListOf<Plugin>()

  /** A parsed plugin WAITING on the user's review — never touches [list] until confirmed. */
  var staged by mutableStateOf<Staged?>(null)

  /** A link fetch is in flight. */
  var busy by mutableStateOf(false)

  /**
   * Guards load so the saved list is added only once; it is set before decoding, so a failed
   * decode still counts as loaded.
   */
  private var loaded = false

  // The BLOCK RULES, compiled once per list change (plus once per load) — NOT per call: [blocks]
  // runs for EVERY request the page fetches. Published as its own reference so the check needs
  // no lock.
  @Volatile private var rules: List<PluginLogic.BlockRule> = emptyList()

  // Codec for the saved plugin list: unknown keys are skipped and default values are written out.
  private val json = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
  }
  private val ser = ListSerializer(Plugin.serializer())

  /** Loads the saved set once — call before any plugin must run. */
  fun load() {
    if (loaded) return
    loaded = true
    // Any store or decode error is swallowed and leaves the list as it was; the rules below are
    // then compiled from whatever the list holds, possibly nothing.
    runCatching { BrowserEnv.store.get("plugins")?.let { list.addAll(json.decodeFromString(ser, it)) } }
    rules = PluginLogic.blockRules(list)
  }

  /** Persists NOW, then re-compiles the block rules and re-applies plugins to the open tabs. */
  private fun changed() {
    // toList() hands the encoder a plain copy of the list rather than the live state list.
    BrowserEnv.store.put("plugins", json.encodeToString(ser, list.toList()))
    // Assigned as a whole new list, so a concurrent call to blocks sees either the old rules or
    // the new ones, never a mix.
    rules = PluginLogic.blockRules(list)
    Tabs.applyPlugins()
  }

  /** Plugins run in [tab] only while the feature is on, and in incognito tabs only if allowed. */
  fun activeFor(tab: Tab): Boolean =
    Prefs.pluginsOn && (!tab.incognito || Prefs.pluginsIncognito)

  /** The plugins that match the page at [url]. */
  fun forPage(url: String): List<Plugin> =
    list.filter { PluginLogic.matchesPage(it, url) }

  /**
   * The network check, run on the client's thread for every request: does an active plugin's
   * block rule cover a request to [requestHost] made by the page in [tab]?
   */
  fun blocks(tab: Tab, requestHost: String): Boolean =
    activeFor(tab) && PluginLogic.blocks(rules, requestHost, tab.url)

  /** The user said no to the review — drop what was staged. */
  fun cancelInstall() {
    staged = null
  }

  /** The user said yes to the review — install or replace, then the browser saves and re-applies. */
  fun confirmInstall() {
    val add = staged ?: return
    // Clearing staged before the install closes the review at once.
    staged = null
    val now = System.currentTimeMillis()
    // An existing id is replaced in place and keeps its position; a new id goes to index 0, the
    // top.
    val i = list.indexOfFirst { it.id == add.plugin.id }
    // offSites comes from the plugin recorded at stage time (replaces), not from the entry
    // currently at index i.
    val kept = add.plugin.copy(
      addedAt = now,
      // A REPLACEMENT keeps every site the user had TURNED OFF.
      offSites = add.replaces?.offSites ?: emptyList(),
    )
    if (i >= 0) list[i] = kept else list.add(0, kept)
    changed()
    Tabs.setNotice("Added ${kept.name}. Reload a page to use it.")
  }

  /** The local-FILE install, same review: read, parse, stage. */
  fun stageOrSay(text: String, origin: String) {
    stage(text, origin)?.let { Tabs.setNotice(it) }
  }

  /** Live fetch from a https link, size-capped, then the same review. */
  fun fetch(url: String) {
    val link = url.trim()
    // Plugins are only fetched over https.
    if (!link.startsWith("https://", ignoreCase = true)) {
      Tabs.setNotice("Only https links can be added.")
      return
    }
    // Request.Builder.url throws on a malformed URL; runCatching turns that into null.
    val request = runCatching {
      Request.Builder().url(link).header("Accept", "text/javascript, application/json, text/plain, */*").build()
    }.getOrNull()
    if (request == null) {
      Tabs.setNotice("That link is not valid.")
      return
    }
    // busy stays true until one of the callbacks posts back; both paths reset it on the main
    // thread.
    busy = true
    // A redirect that switches protocol is not followed.
    BrowserEnv.http.newBuilder().followSslRedirects(false).build()
      .newCall(request)
      .enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
          BrowserEnv.main.post {
            busy = false; Tabs.setNotice("Could not download the plugin.")
          }
        }

        override fun onResponse(call: Call, response: Response) {
          // use closes the response whether reading succeeds or throws; a non-2xx status yields
          // null without reading the body.
          val body = response.use { r ->
            if (!r.isSuccessful) null else runCatching {
              val buf = ByteArrayOutputStream()
              val chunk = ByteArray(8192)
              val src = r.body ?: throw IOException("empty")
              var total = 0
              src.byteStream().use { input ->
                while (true) {
                  val n = input.read(chunk)
                  if (n < 0) break
                  total += n
                  // Checked before writing, so reading stops as soon as the running total passes
                  // the cap: a body of exactly 1024000 bytes passes, while 1024001 fails on its
                  // last chunk.
                  if (total > MAX_BYTES) throw IOException("too large")
                  buf.write(chunk, 0, n)
                }
              }
              // Decoded as UTF-8; any exception above, including the size cap, becomes null
              // through getOrNull.
              buf.toString("UTF-8")
            }.getOrNull()
          }
          // Posted to the main thread because busy, staged and notices are state read by the UI.
          BrowserEnv.main.post {
            busy = false
            if (body == null) Tabs.setNotice("Could not download the plugin.")
            else stage(body, link)?.let { Tabs.setNotice(it) }
          }
        }
      })
  }

  /**
   * Parses [text] and PARKS the result for review ([staged]); returns an error message, or null
   * when there is something to review.
   */
  fun stage(text: String, origin: String): String? {
    val parsed = PluginParser.parse(text, origin)
    return when (parsed) {
      is Parsed.Err -> parsed.message
      is Parsed.Ok -> {
        // A new stage overwrites any earlier staged plugin; replaces is the installed plugin with
        // the same id, if any, which confirmInstall uses to keep its off sites.
        staged = Staged(
          plugin = parsed.plugin,
          warnings = parsed.warnings,
          replaces = list.firstOrNull { it.id == parsed.plugin.id },
        )
        null
      }
    }
  }

  /** Turns [p] on or off. */
  fun setEnabled(p: Plugin, on: Boolean) {
    val i = list.indexOfFirst { it.id == p.id }
    // An unknown id is ignored and nothing is saved.
    if (i >= 0) { list[i] = list[i].copy(enabled = on); changed() }
  }

  /** Turns [p] off (or back on) for the site of [host]; a host with no site is ignored. */
  fun setSiteOff(p: Plugin, host: String, off: Boolean) {
    // A host that Url.site maps to null changes nothing and saves nothing.
    val site = Url.site(host) ?: return
    val i = list.indexOfFirst { it.id == p.id }
    if (i < 0) return
    val offSites = list[i].offSites
    // distinct() stops a second turn-off from adding the same site twice.
    list[i] = list[i].copy(offSites = if (off) (offSites + site).distinct() else offSites - site)
    changed()
  }

  /** Removes [site] from the sites [p] is turned off for. */
  fun resetSite(p: Plugin, site: String) {
    val i = list.indexOfFirst { it.id == p.id }
    if (i >= 0) { list[i] = list[i].copy(offSites = list[i].offSites - site); changed() }
  }

  /** Removes every plugin with the id of [p]. */
  fun remove(p: Plugin) {
    // changed() runs even when no plugin matched, so the store is rewritten either way.
    list.removeAll { it.id == p.id }
    changed()
  }

  /** Puts a removed plugin back at the TOP of the list (the undo path). No-op if an id still exists. */
  fun restore(p: Plugin) {
    if (list.any { it.id == p.id }) return
    list.add(0, p)
    changed()
  }

  /** The enabled plugins that have something to inject into [tab], or none while plugins are inactive there. */
  fun scriptsFor(tab: Tab): List<Plugin> =
    if (activeFor(tab)) {
      // A plugin counts only if it is a userscript or has CSS or hide rules; enabled plugins with
      // none of these are left out.
      list.filter { it.enabled && (it.isUserscript || it.css.isNotEmpty() || it.hide.isNotEmpty()) }
    } else {
      emptyList()
    }
}
