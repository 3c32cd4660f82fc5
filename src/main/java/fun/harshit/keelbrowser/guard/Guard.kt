package `fun`.harshit.keelbrowser.guard

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Message
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.webkit.JavaScriptReplyProxy
import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import `fun`.harshit.keelbrowser.BrowserEnv
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.data.HostSet
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.data.Url
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs
import `fun`.harshit.keelbrowser.web.Domains
import `fun`.harshit.keelbrowser.web.WebFactory
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import java.io.ByteArrayInputStream
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.Locale
import kotlin.math.abs

/**
 * Keel Guard's WebView hooks: navigation and pop-up arbitration, external app launches, touch
 * tracking, notices and page-layer messages. Decisions come from [GuardPolicy].
 */
object Guard {
  /** First-party test pages served through the asset loader. */
  const val TEST_URL = "https://appassets.androidplatform.net/assets/guard_test.html"
  const val TEST_URL_C = "https://appassets.androidplatform.net/assets/guard_test_c.html"
  private const val TEST_HOST = "appassets.androidplatform.net"

  /** How long a reported layer candidate keeps the tab in its hijack window. */
  private const val LAYER_MS = 2000L

  // ── App-visible state ──────────────────────────────────────────────────────
  /** One transient undo notice. */
  class Notice(
    val seq: Int,
    val tab: Tab,
    val text: String,
    val allowOnce: (() -> Unit)?,
    val undo: (() -> Unit)?,
    val manage: (() -> Unit)? = null,
  )

  /** A pending external-app decision. */
  class ExtAsk(val tab: Tab, val url: String, val label: String, val site: String, val key: String)

  var notice: Notice? by mutableStateOf(null)
    private set
  private var seq = 0

  var extAsk: ExtAsk? by mutableStateOf(null)

  var logSheet by mutableStateOf(false)

  // ── Engine resources ───────────────────────────────────────────────────────

  /** Ad host lines loaded once from assets. */
  private val adLines: List<String> by lazy {
    try {
      BrowserEnv.app.assets
        .open("guard_ad_hosts.txt")
        .bufferedReader()
        .readLines()
        .map { it.trim().lowercase(Locale.ROOT) }
        .filter { it.isNotEmpty() && !it.startsWith("#") }
    } catch (_: Throwable) {
      // Without the asset there are no ad hosts.
      emptyList()
    }
  }

  private val ads: HostSet by lazy { AdHosts.parse(adLines) }

  private val pageScript: String by lazy {
    // If the asset is missing the script is empty, and registerScript then skips injection.
    val offline =
      try {
        BrowserEnv.app.assets
          .open("guard_overlay.js")
          .bufferedReader()
          .readText()
      } catch (_: Throwable) {
        ""
      }
    // Inject the public-suffix table into the PSL placeholder once, as a JSON array of strings.
    offline.replace(
      "/*PSL*/[]/*END*/",
      Domains.suffixList.joinToString(",", "[", "]") {
        quoteScript(it)
      },
    )
  }

  private fun quoteScript(s: String) = "\"$s\""

  private val assetLoader by lazy {
    WebViewAssetLoader.Builder()
      .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(BrowserEnv.app))
      .build()
  }

  private val json = Json {
    ignoreUnknownKeys = true
    isLenient = true
  }
  private fun quoteMessage(s: String) = "\"$s\""

  /** Reply proxies of the frame that last reported a layer candidate, per tab. */
  private val replies = HashMap<Int, WeakReference<JavaScriptReplyProxy>>()

  // ── WebView setup ──────────────────────────────────────────────────────────

  /** Attach Guard's message bridge and document-start script. */
  fun install(wv: WebView, tab: Tab) {
    Blocklist.load()
    // Without listener support the document-start script is not registered either.
    if (!WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)) return
    try {
      WebViewCompat.addWebMessageListener(wv, "KeelGuard", setOf("*")) { _, msg, origin, isMain, reply ->
        msg.data?.let { onMessage(tab, it, origin, isMain, reply) }
      }
    } catch (_: Throwable) {
    }
    registerScript(wv, tab)
  }

  fun registerScript(wv: WebView, tab: Tab) {
    try {
      // Remove any earlier script so that registering again does not stack copies.
      tab.guardScript?.remove()
    } catch (_: Throwable) {
    }
    tab.guardScript = null
    if (WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT) && pageScript.isNotEmpty()) {
      try {
        tab.guardScript = WebViewCompat.addDocumentStartJavaScript(wv, pageScript, setOf("*"))
      } catch (_: Throwable) {
      }
    }
  }

  // ── Top-level navigation ───────────────────────────────────────────────────

  /**
   * Returns true when Guard cancelled the load or opened an external target. Returning false means
   * the normal URL-policy/navigation path may handle the request.
   */
  fun onNavigate(tab: Tab, view: WebView, request: WebResourceRequest): Boolean {
    val now = System.currentTimeMillis()
    val url = request.url.toString()
    val g = tab.guard
    val target = Url.host(url)

    // 1) Arbitrate the first navigation of a pop-up that is still on probation.
    val probation = g.probation
    if (probation != null) {
      // A probation lasts 20 s from the moment the pop-up was created.
      if (now - probation.createdAt > 20_000L) {
        // Probation expired; fall through to the normal policy.
        g.probation = null
      } else if (target != null) {
        val verdict = GuardPolicy.windowTarget(probation, url, ads)
        if (!verdict.allow) {
          rejectChild(tab, url, verdict)
          return true
        }
        // Probation must be cleared before promoteIfReady, which returns early while probation is
        // still set.
        g.probation = null
        g.navPassed(now, true)
        promoteIfReady(tab)
        return false
      }
    }

    val mode = modeFor(tab.host)
    if (!mode.enforced) return false
    val ctx = ctx(tab, mode, now)

    // 2) Store links to another site go through the external-app flow.
    if (ExternalTarget.isStore(url) && !GSite.same(target, ctx.pageHost)) {
      return external(tab, view.context, request, url, mode)
    }

    // 3) Normal tap-jacking and server-redirect policy.
    val verdict =
      GuardPolicy.navigate(
        ctx,
        Nav(url, request.isRedirect, request.hasGesture(), request.method.equals("POST", ignoreCase = true)),
      )
    if (!verdict.allow) {
      val type = verdict.type ?: BlockType.Redirect
      record(tab, type, target) {
        // The timestamp is taken when the user taps the notice, not when the block happened.
        g.allowOnce(System.currentTimeMillis(), tab.host)
        Tabs.load(tab, url)
      }
      // A tab-under also closes the suspect children it left behind.
      if (type == BlockType.TabUnder) closeSuspectChildren(tab)
      if (type == BlockType.Layer) neutraliseLast(tab)
      return true
    }
    g.navPassed(now, verdict.userInit)
    return false
  }

  // ── External schemes ───────────────────────────────────────────────────────

  fun onExternal(tab: Tab, view: WebView, request: WebResourceRequest, url: String) {
    val mode = modeFor(tab.host)
    if (!mode.enforced) {
      // With Guard off, launch only on a gesture or a redirect.
      if (request.hasGesture() || request.isRedirect) launch(view.context, url)
      return
    }
    // A pop-up still on probation may not open apps: reject it.
    if (tab.guard.probation != null) {
      rejectChild(
        tab,
        url,
        Verdict(false, BlockType.App, "a pop-up window tried to open an app"),
      )
      return
    }
    external(tab, view.context, request, url, mode)
  }

  /** Apply policy, site-specific remembered choice, and the asynchronous ask flow together. */
  private fun external(
    tab: Tab,
    ctx: Context,
    request: WebResourceRequest,
    url: String,
    mode: GuardMode,
  ): Boolean {
    val now = System.currentTimeMillis()
    val kind = ExternalTarget.kind(url) ?: ExtKind.App
    val site = GSite.site(tab.host).orEmpty()
    val key = ExternalTarget.key(url)
    val saved = AppChoices.get(Prefs.guardApps, site, key)
    val verdict =
      GuardPolicy.external(
        ctx(tab, mode, now),
        url,
        kind,
        request.hasGesture(),
        saved,
      )
    val blockedHost = GSite.host(url) ?: key
    if (!verdict.allow) {
      // The notice's allow action launches directly, without another policy check.
      record(tab, verdict.type ?: BlockType.App, blockedHost) { launch(ctx, url) }
      return true
    }
    when {
      verdict.ask -> extAsk = ExtAsk(tab, url, appLabel(ctx, url), site, key)
      else -> launch(ctx, url)
    }
    // Returning true even when only asking cancels the WebView load. The ask sheet or the launch
    // takes over.
    return true
  }

  /** Store the user's choice, then launch unless the choice was "never". */
  fun answerExternal(ask: ExtAsk, choice: String) {
    // The sheet closes whatever the choice. A choice other than "always" or "never" launches
    // without storing anything.
    extAsk = null
    when (choice) {
      "always" -> Prefs.guardApps = AppChoices.put(Prefs.guardApps, ask.site, ask.key, "always")
      "never" -> {
        Prefs.guardApps = AppChoices.put(Prefs.guardApps, ask.site, ask.key, "never")
        record(ask.tab, BlockType.App, GSite.host(ask.url) ?: ask.key, null)
        return
      }
    }
    // An activity is preferred when one exists. launch adds NEW_TASK either way.
    val ctx = BrowserEnv.activity ?: BrowserEnv.app
    launch(ctx, ask.url)
  }

  /** Human-readable destination app or scheme for the decision sheet. */
  fun appLabel(ctx: Context, url: String): String {
    ExternalTarget.packageOf(url)?.let { pkg ->
      return runCatching {
        ctx.packageManager.getApplicationLabel(ctx.packageManager.getApplicationInfo(pkg, 0)).toString()
      }
        .getOrElse { pkg }
    }
    return when (Url.scheme(url)) {
      "market" -> "the Play Store"
      "https", "http" -> "the Play Store"
      "mailto" -> "your email app"
      "sms", "smsto" -> "messages"
      "tel" -> "the phone"
      else -> "an app (${Url.scheme(url) ?: "unknown"})"
    }
  }

  // ── Pop-up arbitration ─────────────────────────────────────────────────────

  fun onCreateWindow(tab: Tab, view: WebView, isUserGesture: Boolean, resultMsg: Message, legacyOpen: () -> Boolean): Boolean {
    // BlockEngine took the window, so none is created here.
    if (BlockEngine.onWindow(tab, isUserGesture)) return false

    val now = System.currentTimeMillis()
    val mode = modeFor(tab.host)
    if (!mode.enforced) return legacyOpen()

    val ctx = ctx(tab, mode, now)
    val verdict = GuardPolicy.window(ctx, isUserGesture)
    if (!verdict.allow) {
      // The notice offers a one-time allowance for this page.
      blockedWindow(tab, verdict, ctx.tapLinkHost)
      // false tells WebView no window was created. resultMsg is never sent.
      return false
    }
    // This stamp begins the 8 s tab-under window checked in pageStarted.
    tab.guard.windowOpened(now)
    val child = Tabs.openFromPage(null, tab, verdict.foreground)
    BlockEngine.markWindow(child, tab, isUserGesture)
    if (verdict.probe) {
      child.guard.probation = Probation(
        tab.host,
        ctx.tapLinkHost,
        verdict.sameSiteOnly,
        ctx.tapKind == TapKind.Link,
        now,
      )
      // The same now drives both the 1250 ms promotion age and the 10 s suspect window.
      child.guard.createdAt = now
      // Only a tap on a link counts as a deliberate opening.
      child.guard.deliberate = ctx.tapKind == TapKind.Link
      if (!verdict.foreground) {
        child.guard.pendingSelect = true
        // The 1300 ms delay is longer than the 1250 ms age that promoteIfReady requires, so this
        // one delayed check can pass. For example, a child created at t=0 is checked at t=1300,
        // and 1300 ≥ 1250.
        BrowserEnv.main.postDelayed({ promoteIfReady(child) }, 1300L)
      }
    }

    val childWv = Tabs.webViewFor(child, view.context)
    (resultMsg.obj as WebView.WebViewTransport).webView = childWv
    resultMsg.sendToTarget()
    return true
  }

  /** Show the block notice for a refused window, with a one-time allowance. */
  private fun blockedWindow(tab: Tab, v: Verdict, host: String?) {
    val type = v.type ?: BlockType.Popup
    record(tab, type, host) {
      tab.guard.allowOnce(System.currentTimeMillis(), tab.host)
      Tabs.setNotice("Allowed on this page for a short while. Tap it again.")
    }
    if (type == BlockType.Layer) neutraliseLast(tab)
  }

  /** A pop-up candidate passed the commit grace window; bring it forward when it is earned. */
  private fun promoteIfReady(child: Tab) {
    // While on probation the child waits. onNavigate calls this again once its first navigation
    // passes.
    if (!child.guard.pendingSelect || child.guard.probation != null) return
    if (!Tabs.tabs.contains(child)) return
    child.guard.pendingSelect = false
    val opener = child.openerId?.let(Tabs::byId)
    // Select the child only while its opener is the active tab and the child has existed a moment.
    val earned =
      opener != null &&
        Tabs.activeId == opener.id &&
        System.currentTimeMillis() - child.guard.createdAt >= 1250L
    if (earned) Tabs.select(child)
  }

  private fun rejectChild(child: Tab, url: String, verdict: Verdict) {
    val openerTab = child.openerId?.let(Tabs::byId)
    // Without a live opener the notice goes on the child itself, and no rescue tab is opened.
    val opener = openerTab ?: child
    // Keep an HTTP(S) destination available as a one-tap rescue, but never an intent:/custom target.
    val safeRescue = url.takeIf { Url.isHttp(it) || Url.isHttps(it) }
    record(opener, verdict.type ?: BlockType.Popup, GSite.host(url) ?: ExternalTarget.key(url)) {
      if (safeRescue != null && openerTab != null) {
        Tabs.openFromPage(safeRescue, openerTab)
      } else {
        Tabs.setNotice("Nothing to open.")
      }
    }
    child.guard.probation = null
    // The close runs after the current callback returns. The contains check skips a child that is
    // already gone.
    BrowserEnv.main.post { if (Tabs.tabs.contains(child)) Tabs.close(child) }
  }

  private fun closeSuspectChildren(opener: Tab) {
    val now = System.currentTimeMillis()
    // filter iterates over a copy, and each close is posted to run later, so Tabs.tabs does not
    // change during this loop.
    for (child in Tabs.tabs.filter {
      // A child counts as a suspect only if it was opened under probe (createdAt > 0), was not
      // deliberate, is at most 10 s old, and has not been touched since it was created.
      it.openerId == opener.id && it.guard.createdAt > 0L && !it.guard.deliberate && now - it.guard.createdAt <= 10_000L && it.lastTouch <= it.guard.createdAt
    }) {
      BrowserEnv.main.post { if (Tabs.tabs.contains(child)) Tabs.close(child) }
    }
  }

  // ── Touch, content, and page lifecycle ─────────────────────────────────────

  /** Compare each gesture's start and end so scrolls cannot mint fresh activations. */
  fun onTouch(tab: Tab, wv: WebView, e: MotionEvent) {
    val now = System.currentTimeMillis()
    val g = tab.guard
    when (e.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        // Every new touch ends the current layer-hijack window.
        g.hijackUntil = 0
        tab.lastTouch = now
        g.downX = e.x
        g.downY = e.y
      }
      MotionEvent.ACTION_UP -> {
        // Anything beyond twice the system slop counts as a scroll. With a slop of 8 px, a move of
        // more than 16 px on either axis is not a tap.
        val slop = ViewConfiguration.get(wv.context).scaledTouchSlop * 2
        val moved = abs(e.x - g.downX) > slop || abs(e.y - g.downY) > slop
        if (!moved) {
          var kind = TapKind.None
          var anchor: String? = null
          try {
            val hit = wv.hitTestResult
            when (hit.type) {
              // Phone, geo and email hits count as links even though they carry no anchor host.
              WebView.HitTestResult.PHONE_TYPE, WebView.HitTestResult.GEO_TYPE,
              WebView.HitTestResult.EMAIL_TYPE ->
                kind = TapKind.Link
              WebView.HitTestResult.SRC_ANCHOR_TYPE -> {
                anchor = Url.host(hit.extra.orEmpty())
                // An anchor without a parseable host counts as a control, not a link.
                kind = if (anchor != null) TapKind.Link else TapKind.Control
              }
              WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE -> kind = TapKind.Link
              WebView.HitTestResult.EDIT_TEXT_TYPE -> kind = TapKind.Control
            }
          } catch (_: Throwable) {
          }
          // Only a gesture that stayed within the slop is recorded as a tap.
          g.tap(now, kind, anchor)
        }
      }
    }
  }

  /**
   * Returns true when a cross-site load starting shortly after a pop-up was stopped as a tab-under.
   * History navigations, recent approvals and allow-once grants pass.
   */
  fun pageStarted(tab: Tab, view: WebView, url: String): Boolean {
    val now = System.currentTimeMillis()
    val g = tab.guard
    val host = Url.host(url)
    val opener = tab.host
    // An allow-once grant ends as soon as a load leaves the granted site.
    if (g.allowOnceSite != null && !GSite.same(g.allowOnceSite, host)) g.clearAllowOnce()
    val mode = modeFor(opener)
    if (mode.enforced && opener != null && host != null && !GSite.same(opener, host)) {
      // A cross-site start is stopped only if a window opened within the last 8 s and there was no
      // approval or history navigation in the last 2.5 s.
      val windowFresh = g.lastWindowAt > 0L && now - g.lastWindowAt <= 8000L
      val gestureFresh = now - g.approvedAt <= 2500L
      val historyFresh = now - g.historyNavAt <= 2500L
      if (windowFresh && !gestureFresh && !historyFresh && !g.allowOnceActive(now, opener)) {
        val target = tab.url
        view.stopLoading()
        val current = view.url
        // Restore the page only when the WebView is already showing another site. Go back if
        // history allows, otherwise reload the tab's recorded URL.
        if (current != null && !GSite.same(Url.host(current), opener)) {
          when {
            view.canGoBack() -> view.goBack()
            !target.isNullOrBlank() -> WebFactory.loadUrl(view, target)
          }
        }
        // The stopped load will not finish, so loading is cleared here.
        tab.loading = false
        record(tab, BlockType.TabUnder, host) {
          g.allowOnce(System.currentTimeMillis(), opener)
          Tabs.load(tab, url)
        }
        closeSuspectChildren(tab)
        return true
      }
    }

    // Only loads that were not stopped reset the page state.
    g.pageChanged()
    return false
  }

  /** Messages from the page script in any frame. */
  private fun onMessage(tab: Tab, text: String, origin: Uri, isMainFrame: Boolean, sender: JavaScriptReplyProxy) {
    // Messages longer than 600 characters are ignored without parsing.
    if (text.length > 600) return // oversized messages are ignored
    val obj = try {
      json.parseToJsonElement(text) as? JsonObject
    } catch (_: Throwable) {
      null
    } ?: return
    val op = (obj["op"] as? JsonPrimitive)?.contentOrNull ?: return
    val now = System.currentTimeMillis()
    when (op) {
      "layer" -> {
        if (!modeFor(tab.host).enforced || !Prefs.guardLayers) return
        // At most 20 layer reports are counted for each tab's guard state.
        if (tab.guard.layersReported >= 20) return
        tab.guard.layersReported++
        tab.guard.hijackUntil = now + LAYER_MS
        val host = (obj["host"] as? JsonPrimitive)?.contentOrNull
        record(tab, BlockType.Layer, host, null)
      }
      "hello" -> {
        // Main-frame messages are configured by their own origin's mode.
        val mode = modeFor(if (isMainFrame) origin.host else tab.host)
        val ads = adLines.joinToString(",", "[", "]") { quoteMessage(it) }
        val config =
          """{"on":${mode.enforced && Prefs.guardLayers},"ag":${mode == GuardMode.Aggressive},"lay":${Prefs.guardLayers},"ads":$ads}"""
        postToSender(sender, config)
      }
      "cand" -> {
        // Keep the sender so a later block can ask it to neutralise the candidate.
        if (!modeFor(tab.host).enforced || !Prefs.guardLayers) return
        tab.guard.hijackUntil = now + LAYER_MS
        // Only the most recent candidate sender is kept. The weak reference may already be cleared
        // when it is used.
        replies[tab.id] = WeakReference(sender)
      }
    }
  }

  private fun postToSender(sender: JavaScriptReplyProxy, text: String) {
    try {
      sender.postMessage(text)
    } catch (_: Throwable) {
    }
  }

  /** Ask the frame that reported the last candidate to neutralise its layer. */
  private fun neutraliseLast(tab: Tab) {
    try {
      replies[tab.id]?.get()?.postMessage("n")
    } catch (_: Throwable) {
    }
  }

  // ── Core persistent actions ────────────────────────────────────────────────

  /** Restore the layers hidden on the tab's page. */
  fun undoLayers(tab: Tab) {
    tab.guard.hijackUntil = 0L
    tab.webView?.evaluateJavascript("window.__keelGuardUndo&&window.__keelGuardUndo()", null)
    Tabs.setNotice("Hidden layers restored on this page")
  }

  /** Count a block, log it and show its notice. */
  private fun record(
    tab: Tab,
    type: BlockType,
    host: String?,
    allowOnce: (() -> Unit)?,
  ) {
    val now = System.currentTimeMillis()
    // Every block counts toward popupsBlocked. Only pop-ups raise windowsBlocked, so a second one
    // reads "Blocked 2 pop-ups".
    tab.popupsBlocked++
    if (type == BlockType.Popup) tab.guard.windowsBlocked++
    GuardLog.add(type, host.orEmpty(), tab.incognito)
    tab.guard.lastNoticeAt = now
    var text = when (type) {
      BlockType.Popup ->
        if (tab.guard.windowsBlocked <= 1) "Blocked a pop-up" else "Blocked ${tab.guard.windowsBlocked} pop-ups"
      BlockType.App -> "Blocked an app launch"
      BlockType.Redirect, BlockType.TabUnder -> "Blocked a redirect"
      BlockType.Site -> "Blocked a site"
      BlockType.Layer -> "Removed a hidden layer"
    }
    val manage: (() -> Unit)? = null
    val undo: (() -> Unit)? = if (type == BlockType.Layer) fun () { undoLayers(tab) } else null
    // A fresh seq makes every notice distinct, even when the text repeats.
    notice = Notice(++seq, tab, text, allowOnce, undo, manage)
  }

  /** Dismiss only the notice identity rendered by the current snackbar. */
  fun dismissNotice(n: Notice) {
    // Compare by identity so that a snackbar closing an older notice does not clear a newer one
    // that replaced it.
    if (notice === n) notice = null
  }

  /** Show an arbitrary transient notice with an undo action. */
  fun say(tab: Tab, text: String, undo: (() -> Unit)?, manage: (() -> Unit)? = null) {
    notice = Notice(++seq, tab, text, null, undo, manage)
  }

  /** Marks a history navigation so the next cross-site start is not taken for a tab-under. */
  fun historyNav(tab: Tab) {
    tab.guard.historyNavAt = System.currentTimeMillis()
  }

  /** Serves the guard test pages on the asset host; other paths there get a 404. */
  fun intercept(request: WebResourceRequest): WebResourceResponse? {
    if (request.url.host != TEST_HOST) return null
    val path = request.url.path.orEmpty()
    // Answering with a 404 keeps other paths on the asset host off the network. Other hosts return
    // null and load normally.
    if (!path.startsWith("/assets/guard_test")) {
      return WebResourceResponse(
        "text/plain",
        "UTF-8",
        404,
        "Not Found",
        emptyMap(),
        ByteArrayInputStream(ByteArray(0)),
      )
    }
    return try {
      // The loader returns null for a path it cannot map.
      assetLoader.shouldInterceptRequest(request.url)
    } catch (_: Throwable) {
      null
    }
  }

  /** Tell the guard state of the tab owning [wv] that the app loaded. */
  fun appLoad(wv: WebView) {
    Tabs.tabs.firstOrNull { it.webView === wv }?.let { tab ->
      tab.guard.appLoaded(System.currentTimeMillis())
    }
  }

  /**
   * Hand a target to the Android resolver; when nothing can open it, load its fallback URL in the
   * active tab or show a notice.
   */
  fun launch(ctx: Context, url: String) {
    runCatching {
        val intent =
          if (url.startsWith("intent:")) {
            // Clearing component and selector and adding CATEGORY_BROWSABLE means the page cannot
            // name a specific component. Only activities that declare BROWSABLE can match.
            Intent.parseUri(url, Intent.URI_INTENT_SCHEME).apply {
              component = null
              selector = null
              addCategory(Intent.CATEGORY_BROWSABLE)
            }
          } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
          }
        // NEW_TASK is required because ctx may be the application context rather than an activity.
        ctx.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
      }
      .onFailure {
        // A parse error and a missing handler both end up here.
        val fallback = ExternalTarget.fallbackUrl(url)
        if (fallback != null) {
          Tabs.active?.let { Tabs.load(it, fallback) }
        } else {
          Tabs.setNotice("No app can open that link.")
        }
      }
  }

  /** Return the current policy tier for the top-level host or tab. */
  fun modeFor(host: String?): GuardMode =
    GuardMode.effective(
      Prefs.blockRedirects,
      BrowserData.site(host).popups,
    )

  private fun ctx(tab: Tab, mode: GuardMode, now: Long): PageCtx =
    tab.guard.ctx(mode, tab.url.ifBlank { null }, now, ads)
}
