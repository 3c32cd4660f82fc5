/*
 * Captures a site's cookies, plus those of identity-provider hosts visited on the way, as JSON and
 * sends them to a separate vault app through an explicit intent; restore pulls them back into the
 * WebView cookie store. Page loads, form sightings and submits go through schedule, which waits
 * once for a pending credential offer, then through event, which debounces, rate-limits and asks
 * the vault's content provider for a status on a single background thread. The decision is applied
 * in a runnable posted to the main handler. An ASK decision publishes a Compose-observable offer
 * that yes, never or clear resolve. Per-tab state lives in maps keyed by tab id.
 */
package `fun`.harshit.keelbrowser.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import `fun`.harshit.keelbrowser.BrowserEnv
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs
import java.util.concurrent.Executors

/**
 * Offers to sync a site's login cookies to Keel Vault and restores them from it.
 */
object SessionSync {
  private const val TOOLS = "content://fun.sample.keelvault.tools"
  /**
   * Lifetime of an unanswered offer: after 90 s, the delayed check in event clears it if it is
   * still the current one.
   */
  const val TTL_MS = 90_000L

  /**
   * Per-tab record of identity-provider hosts; lastIdpPage marks that the previous finished page
   * was one, and at, set on each such page, lets onPageFinished drop the set after ten minutes.
   */
  class Idp(val hosts: MutableSet<String> = LinkedHashSet(), var lastIdpPage: Boolean = false, var at: Long = 0L)

  /**
   * Cookie baseline taken by onForm: registrable domain, hash of the cookie header, and time,
   * compared in onPageFinished to notice a login.
   */
  class Snap(val reg: String, val hash: Int, val at: Long)

  /**
   * While this is non-null, event returns at once, so no new offer replaces one being shown.
   */
  var offer by mutableStateOf<SessionOffer?>(null)
    private set
  private val exec = Executors.newSingleThreadExecutor { Thread(it, "keel-session").apply { isDaemon = true } }
  private val limiter = CredLimiter(4, 60_000)

  /**
   * Last event time per origin, for the 30 s debounce.
   */
  private val lastEvent = HashMap<String, Long>()
  private val idp = HashMap<Int, Idp>()
  private val snaps = HashMap<Int, Snap>()
  /**
   * Time of the latest form per tab, checked against the snapshot before the cookie-change trigger
   * fires.
   */
  private val formAt = HashMap<Int, Long>()

  /**
   * Skips never-listed hosts, debounces per [origin] and rate-limits, then asks Keel Vault for
   * the session status off the main thread.
   */
  private fun event(tab: Tab, origin: String) {
    if (tab.incognito || !CredFlow.available() || offer != null) return
    val host = CredPolicy.host(origin)
    if (CredPolicy.neverHas(Prefs.sessionNever, host)) return
    val now = System.currentTimeMillis()
    // The limiter is only called once the 30 s debounce passes. For example, events for one origin
    // at t=0 and t=20 s: the second returns here.
    if (now - (lastEvent[origin] ?: 0L) < 30_000 || !limiter.allow()) return
    lastEvent[origin] = now
    // Cookies are captured on this thread before the background call; a null capture ends here,
    // with the debounce stamp already set.
    val json = capture(host, idp[tab.id]?.hosts?.toList() ?: emptyList()) ?: return

    exec.execute {
      // Any exception from the provider call becomes a null status for parseStatus.
      val st = runCatching {
        val b = Bundle().apply { putString("origin", origin) }
        BrowserEnv.app.contentResolver.call(Uri.parse(TOOLS), "session_status", null, b)
          ?.getString("status")
      }.getOrNull()
      val s = SessionPolicy.parseStatus(st)
      BrowserEnv.main.post {
        when (SessionPolicy.decide(s, Prefs.sessionSync, false)) {
          SyncAction.SYNC_ALWAYS -> send(origin, json, "always")
          SyncAction.SYNC_GLOBAL -> send(origin, json, "global")
          SyncAction.ASK -> {
            val next = SessionOffer(tab.id, origin, json)
            offer = next
            // Drop the offer if it is still the current one after the TTL.
            BrowserEnv.main.postDelayed({ if (offer === next) clear() }, TTL_MS)
          }
          SyncAction.SKIP -> Unit
        }
        // Runs after every decision, SKIP included, so later captures don't reuse these IdP hosts.
        idp[tab.id]?.hosts?.clear()
      }
    }
  }

  fun onPageFinished(tab: Tab, url: String) {
    if (tab.incognito || !CredFlow.available()) return
    val origin = CredPolicy.originOf(url) ?: return
    val state = idp.getOrPut(tab.id) { Idp() }
    val now = System.currentTimeMillis()
    // Hosts older than ten minutes (600 000 ms since the last IdP page) are dropped.
    if (now - state.at > 600_000) state.hosts.clear()

    val h = SessionPolicy.idpHostFor(url)
    if (h != null) {
      state.hosts += h
      state.lastIdpPage = true
      state.at = now
      return
    }
    // Back from an identity provider page: capture the session.
    if (state.lastIdpPage && state.hosts.isNotEmpty()) {
      state.lastIdpPage = false
      schedule(tab, origin, 1_500)
      return
    }
    state.lastIdpPage = false

    val snap = snaps[tab.id] ?: return
    // Acts only on the snapshot's registrable domain within three minutes of it; a form at t=0 and
    // this load at t=200 s is ignored.
    if (Domains.registrable(CredPolicy.host(origin)) == snap.reg && now - snap.at <= 180_000) {
      BrowserEnv.main.postDelayed({
        val current = snaps[tab.id] ?: return@postDelayed
        // The snapshot is re-read after 2.5 s and removed when it fires, so one snapshot schedules
        // at most one event.
        val noNewerForm = (formAt[tab.id] ?: 0L) <= current.at
        val changed = SessionPolicy.hash(runCatching { CookieManager.getInstance().getCookie("$origin/") }.getOrNull()) != current.hash
        if (noNewerForm && changed) {
          snaps.remove(tab.id)
          schedule(tab, origin, 0L)
        }
      }, 2_500)
    }
  }

  fun onForm(tab: Tab, origin: String) {
    val reg = Domains.registrable(CredPolicy.host(origin)) ?: return
    val now = System.currentTimeMillis()
    formAt[tab.id] = now
    snaps[tab.id] = Snap(reg, SessionPolicy.hash(runCatching { CookieManager.getInstance().getCookie("$origin/") }.getOrNull()), now)
  }

  fun onSubmit(tab: Tab, origin: String) {
    schedule(tab, origin, 4_500)
  }

  /**
   * Collects the cookies of [siteHost] and the IdP hosts in [idpSeen] as JSON.
   * Returns null when nothing usable remains.
   */
  fun capture(siteHost: String, idpSeen: Collection<String>): String? {
    val cookies = CookieManager.getInstance()
    val memo = SessionPolicy.hostsToQuery(siteHost, idpSeen).map {
      it to SessionPolicy.parseHeader(runCatching { cookies.getCookie("https://$it/") }.getOrNull())
    }
    // An empty merge yields null, which makes event stop.
    return SessionPolicy.merge(memo, siteHost).takeIf { it.isNotEmpty() }?.let { SessionPolicy.toJson(it, idpSeen) }
  }

  fun clear() {
    // Also nulls the offer's JSON, so any held reference no longer carries cookies.
    offer?.json = null
    offer = null
  }

  fun never(o: SessionOffer) {
    Prefs.sessionNever = CredPolicy.neverAdd(Prefs.sessionNever, o.host)
    o.json = null
    if (offer === o) offer = null
  }

  private fun schedule(tab: Tab, origin: String, delayMs: Long, retry: Boolean = true) {
    BrowserEnv.main.postDelayed({
      // Let a pending credential offer show first.
      if (CredFlow.offer != null && retry) schedule(tab, origin, 6_000, retry = false)
      else event(tab, origin)
    }, delayMs)
  }

  private fun send(origin: String, json: String, consent: String) {
    val activity = BrowserEnv.activity ?: return
    activity.launchVault(
      Intent("fun.sample.keelvault.action.SESSION_SAVE")
        .setClassName("fun.sample.keelvault", "fun.sample.keelvault.bridge.BridgeActivity")
        .putExtra("origin", origin)
        .putExtra("session", json)
        .putExtra("consent", consent),
      { resultCode, data ->
        Tabs.setNotice(
          if (resultCode == Activity.RESULT_OK) {
            if (data?.getStringExtra("status") == "refreshed") "Session refreshed in Keel Vault" else "Session synced to Keel Vault"
          } else {
            "Session not synced"
          }
        )
      },
    )
  }

  fun restore(tab: Tab) {
    val activity = BrowserEnv.activity ?: return
    // Checked before incognito, so a page with no origin still gets a notice while incognito tabs
    // return silently.
    val origin = CredPolicy.originOf(tab.url)
    if (origin == null) {
      Tabs.setNotice("Open the site first")
      return
    }
    if (tab.incognito || !CredFlow.available()) return
    activity.launchVault(
      Intent("fun.sample.keelvault.action.SESSION_RESTORE")
        .setClassName("fun.sample.keelvault", "fun.sample.keelvault.bridge.BridgeActivity")
        .putExtra("origin", origin),
      { resultCode, data ->
        // Set the restored cookies, reload once, and drop the session extra.
        val lines = if (resultCode == Activity.RESULT_OK) {
          SessionPolicy.restoreLines(data?.getStringExtra("session"), CredPolicy.host(origin))
        } else {
          emptyList()
        }
        // Removed in every case, so the cookie payload does not stay in the result intent.
        data?.removeExtra("session")
        if (lines.isEmpty()) {
          if (resultCode == Activity.RESULT_OK) Tabs.setNotice("Nothing to restore")
          return@launchVault
        }
        val cookies = CookieManager.getInstance()
        for (l in lines) cookies.setCookie(l.url, l.setCookie)
        // Flushed before the reload so the page loads with the restored cookies.
        cookies.flush()
        tab.webView?.reload()
        Tabs.setNotice("Restored ${lines.size} cookies. The site may still ask you to sign in again.")
      },
    )
  }

  fun yes(o: SessionOffer, always: Boolean) {
    // Taking and nulling the JSON first means a second call for the same offer sends nothing.
    val json = o.json
    o.json = null
    if (offer === o) offer = null
    json?.let { send(o.origin, it, if (always) "always" else "once") }
  }
}
