/*
 * Creates and destroys the WebView behind each Tab and feeds its callbacks into tab state and the
 * browser's other services. create applies settings, cookies and user agent, and attaches Client
 * and Chrome. It then installs bridges and document-start scripts, and restores the saved back
 * stack or loads the pending URL. Client decides which navigations go ahead, answers blocked
 * sub-resources with an empty 204, and keeps Tab fields such as url, loading and problem current.
 * Chrome handles new windows, titles, JS dialogs, permission prompts and fullscreen views. Prefs
 * and site settings are read per load, and applyLiveSettings pushes later changes to open tabs.
 */
package `fun`.harshit.keelbrowser.web

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.HttpAuthHandler
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.ScriptHandler
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import `fun`.harshit.keelbrowser.BrowserEnv
import `fun`.harshit.keelbrowser.DownloadIsland
import `fun`.harshit.keelbrowser.data.Blocker
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.data.DownloadRec
import `fun`.harshit.keelbrowser.data.LinkClean
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.data.RedirectLogic
import `fun`.harshit.keelbrowser.data.ShieldLogic
import `fun`.harshit.keelbrowser.data.Shields
import `fun`.harshit.keelbrowser.data.SiteSettings
import `fun`.harshit.keelbrowser.data.Url
import `fun`.harshit.keelbrowser.filters.Filters
import `fun`.harshit.keelbrowser.guard.BlockEngine
import `fun`.harshit.keelbrowser.guard.Guard
import `fun`.harshit.keelbrowser.media.MediaBridge
import `fun`.harshit.keelbrowser.media.MediaJs
import `fun`.harshit.keelbrowser.media.VideoJs
import `fun`.harshit.keelbrowser.plugins.PluginJs
import `fun`.harshit.keelbrowser.plugins.Plugins
import `fun`.harshit.keelbrowser.tabs.AuthPrompt
import `fun`.harshit.keelbrowser.tabs.JsPrompt
import `fun`.harshit.keelbrowser.tabs.LinkInfo
import `fun`.harshit.keelbrowser.tabs.PermPrompt
import `fun`.harshit.keelbrowser.tabs.Problem
import `fun`.harshit.keelbrowser.tabs.ProblemKind
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs
import `fun`.harshit.keelbrowser.theme.PageTheme
import `fun`.harshit.keelbrowser.theme.ThemeBridge
import `fun`.harshit.keelbrowser.theme.ThemeConfig
import java.io.ByteArrayInputStream
import java.util.Collections

/**
 * Builds each tab's [WebView] with its settings, page scripts and clients, and joins the page hooks
 * of the guard, block mode, shields, filters, plugins, media, theme, passwords, passkeys, reading
 * list and history. Everything here runs on the main thread except [Client.shouldInterceptRequest].
 */
object WebFactory {

    /** JS dialog kinds carried by [JsPrompt.kind]: 0 alert, 1 confirm, 2 prompt. */
    private const val JS_ALERT = 0
    private const val JS_CONFIRM = 1
    private const val JS_PROMPT = 2

    /** Origins opened in incognito tabs this session; [wipeIncognito] clears their cookies and storage. */
    private val incognitoOrigins = Collections.synchronizedSet(LinkedHashSet<String>())

    /** The WebView's own UA, the base [UaBuilder] derives from; blank when it can't be read. */
    private val defaultUa: String by lazy {
        // Being lazy, the value is read once on first use and is not retried after a failure.
        runCatching { WebSettings.getDefaultUserAgent(BrowserEnv.app) }.getOrNull().orEmpty()
    }

    /** Lifts a page's ban on pinch zoom ("Allow zoom on this site"). */
    private const val ZOOM_JS =
        "(function(){var m=document.querySelector('meta[name=viewport]');" +
            "if(m)m.setAttribute('content','width=device-width,initial-scale=1,user-scalable=yes')})()"

    // ---- creation & teardown -------------------------------------------------------------

    /** Make [tab]'s WebView and restore its saved history or load its pending URL. */
    fun create(ctx: Context, tab: Tab): WebView {
        val wv = WebView(ctx)
        // The tab points at its view first, so loadUrl, which finds the tab by matching webView,
        // sees it for the pending load at the end of this method.
        tab.webView = wv
        wv.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            // Multiple-window support plus automatic window opening make window.open and
            // target=_blank links reach Chrome.onCreateWindow instead of loading in place.
            setSupportMultipleWindows(true)
            javaScriptCanOpenWindowsAutomatically = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            useWideViewPort = true
            loadWithOverviewMode = true
            // Saved pages are MHTML files under filesDir; other file URLs are refused in the client.
            allowFileAccess = true
            setGeolocationEnabled(true)
            // Text zoom is taken from Prefs here, and applyLiveSettings updates it on live tabs
            // later.
            textZoom = Prefs.textZoom
        }
        // Sets the process-wide accept flag and this view's third-party cookie rule before any
        // load.
        applyCookies(wv)
        applyUserAgent(wv, tab.desktop)
        wv.webViewClient = Client(tab)
        wv.webChromeClient = Chrome(tab)
        wv.setDownloadListener { url, ua, cd, mime, _ -> download(tab, url, ua, cd, mime) }
        // Taps and scrolls feed the guard (which also stamps Tab.lastTouch); the page still gets the event.
        wv.setOnTouchListener { _, e -> Guard.onTouch(tab, wv, e); false }
        // linkMenu's result becomes the long-click result: true consumes the press once a menu is
        // set up, and false leaves the press to the WebView.
        wv.setOnLongClickListener { linkMenu(wv) }
        // Message bridges go on once per WebView; the scripts can be replaced later.
        Guard.install(wv, tab)
        Filters.install(wv)
        MediaBridge.install(wv, tab)
        CredFlow.install(wv, tab)
        Passkeys.install(wv, tab)
        // Document-start scripts only apply to documents loaded after they are registered, so they
        // are added before the load at the end of this method.
        installScripts(wv, tab)
        installThemeScript(wv, tab, ThemeBridge.config())
        installPlugins(wv, tab)
        // A saved back-stack comes first; a pending URL that differs from it is loaded on top.
        val saved = tab.saved
        // saved and pendingUrl are cleared as they are taken, so each is used only once.
        tab.saved = null
        // If restoreState throws or returns null, restored is null and only the pending URL, if
        // any, is loaded.
        val restored = saved?.let { runCatching { wv.restoreState(it) }.getOrNull() }?.currentItem
        val pending = tab.pendingUrl
        tab.pendingUrl = null
        if (pending != null && pending != restored?.url && pending != restored?.originalUrl) loadUrl(wv, pending)
        return wv
    }

    fun destroy(wv: WebView) {
        // Stops loading and detaches the view from its parent before clearing the listeners and
        // chrome client and freeing it. Any exception is swallowed by runCatching.
        runCatching {
            wv.stopLoading()
            (wv.parent as? ViewGroup)?.removeView(wv)
            wv.setOnTouchListener(null)
            wv.setOnLongClickListener(null)
            wv.setDownloadListener(null)
            wv.webChromeClient = null
            wv.destroy()
        }
    }

    /** An app-initiated load: the guard hears of it, the site's settings apply, GPC and UA hints go along. */
    fun loadUrl(wv: WebView, url: String) {
        Guard.appLoad(wv)
        // With no tab owning this view, tab is null, tab?.desktop == true is false, and the hints
        // take the mobile form.
        val tab = Tabs.tabs.firstOrNull { it.webView === wv }
        // The per-site JavaScript and autoplay switches are set before the request, so the new
        // page starts under them.
        applySite(wv, Url.host(url))
        val headers = HashMap<String, String>()
        // These headers are attached to this one loadUrl call.
        if (Prefs.gpc) headers["Sec-GPC"] = "1"
        headers += hintHeaders(tab?.desktop == true)
        wv.loadUrl(url, headers)
    }

    // ---- user agent & live settings ------------------------------------------------------

    fun effectiveUa(desktop: Boolean): String =
        UaBuilder.effective(Prefs.uaMode, Prefs.uaCustom, desktop, defaultUa)

    /**
     * The setting is written only when it differs, because changing userAgentString while a page
     * loads makes the WebView start that load again.
     */
    fun applyUserAgent(wv: WebView, desktop: Boolean) {
        val ua = effectiveUa(desktop)
        if (wv.settings.userAgentString != ua) wv.settings.userAgentString = ua
    }

    /** Client hints that match the Chrome UA we send; the WebView mode sends its own. */
    private fun hintHeaders(desktop: Boolean): Map<String, String> {
        // The WEBVIEW mode adds no hints. In other modes the major version is read from the
        // effective UA, and if none is found no hints are sent either.
        if (Prefs.uaMode == UaBuilder.WEBVIEW) return emptyMap()
        val major = UaBuilder.major(effectiveUa(desktop)) ?: return emptyMap()
        // Each brand pair becomes "name";v="version", joined by ", ". For example, pairs (X, 120)
        // and (Y, 120) give "X";v="120", "Y";v="120". Mobile is ?0 for desktop and ?1 otherwise,
        // and the platform is Linux or Android by the same flag.
        return mapOf(
            "Sec-CH-UA" to UaBuilder.brands(major).joinToString(", ") { "\"${it.first}\";v=\"${it.second}\"" },
            "Sec-CH-UA-Mobile" to if (desktop) "?0" else "?1",
            "Sec-CH-UA-Platform" to if (desktop) "\"Linux\"" else "\"Android\"",
        )
    }

    /** Cookie level: "all" refuses every cookie, "allow" also takes third-party ones. */
    private fun applyCookies(wv: WebView?) {
        val level = ShieldLogic.CookieLevel.of(Prefs.cookieLevel)
        val cm = CookieManager.getInstance()
        // The accept flag belongs to the CookieManager singleton, so it is set even when wv is
        // null. Third-party acceptance is per WebView and needs a view.
        cm.setAcceptCookie(level != ShieldLogic.CookieLevel.All)
        // Only Allow takes third-party cookies. Any level other than All and Allow keeps
        // first-party cookies only.
        wv?.let { cm.setAcceptThirdPartyCookies(it, level == ShieldLogic.CookieLevel.Allow) }
    }

    /** Push text zoom, cookie level and user agent to every live tab. */
    fun applyLiveSettings() {
        // Called with null first so the global accept flag changes even when no tab has a live
        // view.
        applyCookies(null)
        Tabs.tabs.forEach { t ->
            t.webView?.let { wv ->
                wv.settings.textZoom = Prefs.textZoom
                applyCookies(wv)
                applyUserAgent(wv, t.desktop)
            }
        }
    }

    /** Per-site JavaScript and autoplay switches for the page about to load. */
    private fun applySite(wv: WebView, host: String?) {
        val s = BrowserData.site(host)
        // These are view-wide settings, not per page. loadUrl, shouldOverrideUrlLoading and
        // onPageStarted each rewrite them for the host about to load.
        wv.settings.javaScriptEnabled = !s.jsOff
        wv.settings.mediaPlaybackRequiresUserGesture = !s.autoplayOk
    }

    /** [s] with each of [kinds] remembered as granted or refused. */
    fun applyPermsToSite(kinds: List<String>, grant: Boolean, s: SiteSettings): SiteSettings =
        s.copy(perms = s.perms + kinds.associateWith { grant })

    // ---- page scripts --------------------------------------------------------------------

    private fun addScript(wv: WebView, js: String): ScriptHandler? =
        if (!WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)) null
        else runCatching { WebViewCompat.addDocumentStartJavaScript(wv, js, setOf("*")) }.getOrNull()

    /** Re-register [tab]'s plugin scripts. */
    fun installPlugins(wv: WebView, tab: Tab) {
        // Old handlers are removed first so a reinstall never leaves the earlier plugin scripts
        // registered alongside the new ones, and removals that throw are ignored. A plugin whose
        // script addScript could not register gets no handler.
        tab.pluginHandlers.forEach { runCatching { it.remove() } }
        tab.pluginHandlers.clear()
        Plugins.scriptsFor(tab).forEach { p -> addScript(wv, PluginJs.build(p))?.let(tab.pluginHandlers::add) }
    }

    /** Re-register the cosmetic filter script and the media scripts (monitor, background audio, 2x hold). */
    fun installScripts(wv: WebView, tab: Tab) {
        Filters.registerScript(wv, tab)
        // Same remove-then-add pattern as installPlugins, limited to the media handlers.
        tab.mediaHandlers.forEach { runCatching { it.remove() } }
        tab.mediaHandlers.clear()
        // Only sites with a non-null bgAudio setting are passed, keyed by site. If a.com sets it
        // to true and b.com leaves it null, the map is {a.com: true}.
        val overrides = BrowserData.sites.entries.mapNotNull { (site, s) -> s.bgAudio?.let { site to it } }.toMap()
        // listOfNotNull drops the long-press script when Prefs.videoLongPress is off, and drops
        // any null script.
        val scripts = listOfNotNull(
            MediaJs.monitor(),
            MediaJs.spoofVisibility(Prefs.bgAudio, overrides),
            VideoJs.LONG_PRESS.takeIf { Prefs.videoLongPress },
        )
        scripts.forEach { js -> addScript(wv, js)?.let(tab.mediaHandlers::add) }
    }

    /** Re-register the page theme engine with [cfg] for the next documents. */
    fun installThemeScript(wv: WebView, tab: Tab, cfg: ThemeConfig) {
        // The previous theme script is removed first. If addScript returns null, scriptHandler
        // becomes null and no theme script is registered for later documents.
        runCatching { tab.scriptHandler?.remove() }
        tab.scriptHandler = addScript(wv, PageTheme.script(cfg))
    }

    // ---- downloads -----------------------------------------------------------------------

    /** Download [url] from [tab]'s page (link menu); a retried listed download passes [incognito] false and its [fileName] and [mime]. */
    fun downloadUrl(tab: Tab, url: String?, incognito: Boolean = tab.incognito, fileName: String? = null, mime: String? = null) {
        // A null or blank URL is ignored. ua and disposition go down as null, so the name comes
        // from the URL and MIME type alone and the effective UA is sent.
        if (url.isNullOrBlank()) return
        download(tab, url, null, null, mime, incognito, fileName)
    }

    private fun download(tab: Tab, url: String, ua: String?, disposition: String?, mime: String?, incognito: Boolean = tab.incognito, fileName: String? = null) {
        val ctx = BrowserEnv.app
        // An explicit fileName wins; otherwise URLUtil.guessFileName builds one from the URL, the
        // Content-Disposition value and the MIME type.
        val name = fileName ?: URLUtil.guessFileName(url, disposition, mime)
        // Any exception inside the block, from building the request to the notice, ends in
        // onFailure and shows the failure notice instead.
        runCatching {
            // DownloadManager fetches outside the WebView, so the User-Agent and the WebView's
            // cookies for the URL are copied into the request to keep the page's session.
            val req = DownloadManager.Request(Uri.parse(url))
                .setTitle(name)
                .addRequestHeader("User-Agent", ua ?: effectiveUa(tab.desktop))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name)
            if (mime != null) req.setMimeType(mime)
            CookieManager.getInstance().getCookie(url)?.let { req.addRequestHeader("Cookie", it) }
            val id = (ctx.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(req)
            // Incognito downloads stay out of the saved (and synced) list.
            if (!incognito) BrowserData.addDownload(DownloadRec(id, name, url, System.currentTimeMillis()))
            // DownloadIsland tracks every download, incognito or not, and is told which kind it
            // is.
            DownloadIsland.track(ctx, id, name, incognito)
            Tabs.setNotice("Downloading $name")
        }.onFailure { Tabs.setNotice("Could not download $name") }
    }

    // ---- incognito -----------------------------------------------------------------------

    /** Drop the cookies and site storage of the origins incognito tabs opened. */
    fun wipeIncognito() {
        // The set is copied and emptied in one synchronized block, so an origin added concurrently
        // is not lost between the copy and the clear.
        val origins = synchronized(incognitoOrigins) { incognitoOrigins.toList().also { incognitoOrigins.clear() } }
        if (origins.isEmpty()) return
        val cm = CookieManager.getInstance()
        for (o in origins) {
            // A deleteOrigin that throws is skipped, and the cookie wipe still runs.
            runCatching { WebStorage.getInstance().deleteOrigin(o) }
            // The site of the origin's host supplies the Domain attribute for the second expiry
            // below; a null site skips that expiry.
            val site = Url.site(Url.host(o))
            // getCookie returns pairs separated by ';', so "a=1; b=2" yields the names a and b.
            // Each name is overwritten with an empty value, Max-Age=0 and path /, once as a host
            // cookie and once for the site domain. A cookie set with a Domain attribute is only
            // replaced by one with the same domain.
            cm.getCookie(o)?.split(';')?.forEach { c ->
                val name = c.substringBefore('=').trim()
                if (name.isEmpty()) return@forEach
                cm.setCookie(o, "$name=; Max-Age=0; Path=/")
                if (site != null) cm.setCookie(o, "$name=; Max-Age=0; Path=/; Domain=$site")
            }
        }
        // Writes the expired cookies to persistent storage right away.
        cm.flush()
    }

    // ---- long-press ----------------------------------------------------------------------

    private fun linkMenu(wv: WebView): Boolean {
        val hit = wv.hitTestResult
        // extra holds the link or image address of the long-pressed element. Without it there is
        // no menu and the press goes back to the WebView.
        val extra = hit.extra ?: return false
        when (hit.type) {
            WebView.HitTestResult.SRC_ANCHOR_TYPE -> Tabs.linkMenu = LinkInfo(extra, null)
            // A plain image uses its own address as both the link and the image.
            WebView.HitTestResult.IMAGE_TYPE -> Tabs.linkMenu = LinkInfo(extra, extra)
            WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE -> {
                // The link around the image comes back asynchronously.
                val msg = Handler(Looper.getMainLooper()) { m ->
                    Tabs.linkMenu = LinkInfo(m.data.getString("url")?.ifBlank { null } ?: extra, extra)
                    true
                }.obtainMessage()
                // requestFocusNodeHref fills the message's data with the link's "url" and sends it
                // to the handler above. A blank or missing url falls back to the image address.
                // The press is consumed now, before the menu is set.
                wv.requestFocusNodeHref(msg)
            }
            else -> return false
        }
        return true
    }

    // ---- permissions ---------------------------------------------------------------------

    private fun androidPerms(kind: String): List<String> = when (kind) {
        "camera" -> listOf(Manifest.permission.CAMERA)
        "microphone" -> listOf(Manifest.permission.RECORD_AUDIO)
        "location" -> listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        else -> emptyList()
    }

    private fun granted(p: String) = BrowserEnv.app.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED

    /** Whether Android lets the browser use [kind]; location needs fine or coarse. */
    private fun androidAllows(kind: String) = androidPerms(kind).let { it.isEmpty() || it.any(::granted) }

    /** Ask Android for what [kinds] need and are not yet granted, then answer [cb]. */
    private fun withAndroid(kinds: List<String>, cb: (Boolean) -> Unit) {
        // Kinds with no Android permission, such as "midi", never count as missing. Location asks
        // for both fine and coarse when neither is granted.
        val missing = kinds.filterNot(::androidAllows).flatMap(::androidPerms)
        if (missing.isEmpty()) return cb(true)
        // With no activity the system dialog cannot be shown, so the answer is no.
        val act = BrowserEnv.activity ?: return cb(false)
        // After Android's dialog, all kinds are checked again rather than trusting the dialog's
        // result, so granting only coarse location is enough for "location".
        act.requestAndroid(missing) { cb(kinds.all(::androidAllows)) }
    }

    /** A site asks for [kinds]: a remembered answer applies, else the prompt asks the user. */
    private fun askPerms(tab: Tab, host: String, kinds: List<String>, answer: (Boolean) -> Unit) {
        val remembered = BrowserData.site(host).perms
        // One remembered refusal wins: [camera, microphone] with camera remembered false is
        // refused without a prompt. If every kind is remembered true, only Android's permissions
        // are checked. A mix of remembered and unknown kinds falls through to the prompt.
        when {
            kinds.any { remembered[it] == false } -> return answer(false)
            kinds.all { remembered[it] == true } -> return withAndroid(kinds, answer)
        }
        // A prompt still open is refused so its page is not left waiting.
        Tabs.permPrompt?.decide?.invoke(false, false)
        // lateinit lets the callback compare itself with Tabs.permPrompt and clear the slot only
        // if it still holds this prompt, not a newer one.
        lateinit var prompt: PermPrompt
        prompt = PermPrompt(host, kinds, !tab.incognito) { grant, remember ->
            if (Tabs.permPrompt === prompt) Tabs.permPrompt = null
            // Incognito tabs never store the answer, whatever the remember flag says.
            if (remember && !tab.incognito) BrowserData.updateSite(host) { applyPermsToSite(kinds, grant, it) }
            // Even a granted prompt still goes through Android's own permissions before answering
            // yes.
            if (grant) withAndroid(kinds, answer) else answer(false)
        }
        Tabs.permPrompt = prompt
    }

    // ---- problems ------------------------------------------------------------------------

    /** A failed main-frame load; an https upgrade that failed is reported as HttpsOnly with the http URL. */
    private fun fail(tab: Tab, kind: ProblemKind, message: String, url: String) {
        val from = tab.upgradedFrom
        tab.problem = if (from != null && Url.upgradeHttps(from) == url) Problem(ProblemKind.HttpsOnly, message, from)
        else Problem(kind, message, url)
        tab.loading = false
    }

    /**
     * One empty array serves every blocked response, each wrapped in its own new stream.
     */
    private val emptyBody = ByteArray(0)

    private fun origin(url: String): String? =
        Uri.parse(url).takeIf { it.scheme == "http" || it.scheme == "https" }?.let { "${it.scheme}://${it.authority}" }

    // ---- clients -------------------------------------------------------------------------

    private class Client(val tab: Tab) : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // Sub-frame navigations are never handled here and always proceed.
            if (!request.isForMainFrame) return false
            val url = request.url.toString()
            when (Url.scheme(url)) {
                "http", "https" -> Unit
                "about", "data", "blob", "javascript" -> return false
                // Only saved pages may be opened from disk.
                "file" -> return !Offline.isSavedUrl(url)
                else -> {
                    // Any other scheme, such as intent: or mailto:, never loads in the WebView.
                    // BlockEngine gets it first, and the guard handles it when BlockEngine does
                    // not.
                    if (!BlockEngine.onExternal(tab, url, request.hasGesture())) Guard.onExternal(tab, view, request, url)
                    return true
                }
            }
            // Block mode, then the guard, get the first say on web navigations, and either one
            // returning true cancels the load.
            if (BlockEngine.onNavigate(tab, view, request)) return true
            if (Guard.onNavigate(tab, view, request)) return true
            val now = System.currentTimeMillis()
            val host = request.url.host
            val sameSite = Url.site(host) != null && Url.site(host) == Url.site(Url.host(tab.url))
            // RedirectLogic weighs the gesture, the redirect flag, same-site status, whether the
            // tab is still loading, and the time since the last load and the last touch. A blocked
            // navigation is parked in Tabs.blockedRedirect with its host, or the full URL when the
            // host is null, and then cancelled.
            if (RedirectLogic.shouldBlock(
                    Prefs.blockRedirects, request.hasGesture(), request.isRedirect, sameSite,
                    tab.loading, now - tab.loadedAt, now - tab.lastTouch,
                )
            ) {
                Tabs.blockedRedirect = Pair(url, host ?: url)
                return true
            }
            // A link that needs cleaning, an https upgrade or the site's desktop mode goes through
            // the tab's own load path.
            if (!request.isRedirect && request.method.equals("GET", ignoreCase = true)) {
                val dirty = Prefs.stripTracking && LinkClean.strip(url) != url
                val upgrade = Prefs.httpsOnly && host !in tab.httpOk && Url.upgradeHttps(url) != url
                // Redirects and non-GET requests such as form POSTs skip this step, because
                // Tabs.load is handed only the URL and a request body would not go with it.
                if (dirty || upgrade || BrowserData.site(host).desktop != tab.desktop) {
                    Tabs.load(tab, url)
                    return true
                }
            }
            // Sets the site's switches before the WebView carries out this navigation itself.
            applySite(view, host)
            return false
        }

        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            // The guard and block mode may answer any request, main frame included, before the
            // checks below.
            Guard.intercept(request)?.let { return it }
            BlockEngine.onRequest(tab, request)?.let { return it }
            // A main-frame request that got past those two always loads.
            if (request.isForMainFrame) return null
            val host = request.url.host ?: return null
            val pageHost = Url.host(tab.url)
            // Shields apply unless they are off globally or for the page's site. The page host
            // comes from tab.url, read here on a background thread.
            val shields = Prefs.blocker && !BrowserData.site(pageHost).blockerOff
            // A request is blocked when its host is on the Blocker list, or at Aggressive level
            // when aggressiveBlocks rejects it. That check uses the page host, request host, path
            // and Accept header, with the header name matched case-insensitively.
            val shieldBlock = shields && (Blocker.isBlocked(host) ||
                (ShieldLogic.Level.of(Prefs.shieldLevel) == ShieldLogic.Level.Aggressive &&
                    ShieldLogic.aggressiveBlocks(
                        pageHost, host, request.url.path,
                        request.requestHeaders.entries.firstOrNull { it.key.equals("Accept", true) }?.value,
                        Url::site,
                    )))
            // Plugin blocking is checked separately and applies even with shields off.
            if (!shieldBlock && !Plugins.blocks(tab, host)) return null
            // Counters are UI state, so the update is posted to the main thread. Shields.record
            // counts only shield blocks, not plugin ones.
            BrowserEnv.main.post {
                tab.blocked++
                if (shieldBlock) Shields.record()
            }
            // An empty 204 answers the request without contacting the server.
            return WebResourceResponse("text/plain", "UTF-8", 204, "No Content", emptyMap(), ByteArrayInputStream(emptyBody))
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            // When block mode or the guard takes over the start, none of the tab state below is
            // reset.
            if (BlockEngine.pageStarted(tab, view, url)) return
            if (Guard.pageStarted(tab, view, url)) return
            MediaBridge.pageReset(tab)
            // Incognito origins are collected at each page start so wipeIncognito can clear them
            // later.
            if (tab.incognito) origin(url)?.let { incognitoOrigins.add(it) }
            tab.startedAt = System.currentTimeMillis()
            tab.loading = true
            tab.progress = 0
            // about:blank is kept as an empty address.
            tab.url = if (url == "about:blank") "" else url
            tab.title = ""
            tab.favicon = favicon
            // The per-page counters and the find and passkey state start fresh for each page.
            tab.blocked = 0
            tab.findCount = 0
            tab.findIndex = 0
            tab.passkeyHint = null
            tab.canBack = view.canGoBack()
            tab.canForward = view.canGoForward()
            // Page-initiated loads reach here without passing loadUrl, so the site's switches are
            // set again.
            applySite(view, Url.host(url))
        }

        override fun onPageFinished(view: WebView, url: String) {
            BlockEngine.pageFinished(tab, url)
            tab.loading = false
            tab.progress = 100
            tab.loadedAt = System.currentTimeMillis()
            tab.canBack = view.canGoBack()
            tab.canForward = view.canGoForward()
            // The view's title is used only when it is non-blank and not just the URL; otherwise
            // the title from onReceivedTitle stays.
            view.title?.takeIf { it.isNotBlank() && it != url }?.let { tab.title = it }
            // The zoom script runs after load, once the page's viewport meta tag exists to
            // rewrite.
            if (BrowserData.site(Url.host(url)).forceZoom) view.evaluateJavascript(ZOOM_JS, null)
            // History records only non-incognito tabs with no problem set.
            if (!tab.incognito && tab.problem == null) BrowserData.visit(url, tab.title)
            ReadingList.onPageFinished(tab, url)
            SessionSync.onPageFinished(tab, url)
            // The tab list is saved after every finished page.
            Tabs.save()
        }

        /**
         * Picks up URL changes that start no new page, such as history.pushState, so the address
         * and back/forward state stay current.
         */
        override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
            tab.url = if (url == "about:blank") "" else url
            tab.canBack = view.canGoBack()
            tab.canForward = view.canGoForward()
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            // Errors of sub-resources are ignored, and only the page itself fails.
            if (!request.isForMainFrame) return
            fail(tab, ProblemKind.Net, error.description?.toString().orEmpty(), request.url.toString())
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // Every certificate error is refused; nothing here lets the load proceed.
            handler.cancel()
            // Only the page itself gets the problem screen; a broken sub-resource is just dropped.
            if (Url.host(error.url) != Url.host(tab.url)) return
            fail(tab, ProblemKind.Ssl, "The site's certificate could not be trusted.", error.url)
        }

        override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String?) {
            // Only one sign-in prompt is kept. A new request cancels the handler of the one still
            // open, so that load ends instead of waiting.
            Tabs.authPrompt?.handler?.cancel()
            Tabs.authPrompt = AuthPrompt(host, realm, handler)
        }

        override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
            // Returning true tells the WebView the loss was handled, since false would make the
            // system kill the app process. A view that is no longer the tab's current one is only
            // destroyed.
            if (tab.webView !== view) { destroy(view); return true }
            MediaBridge.tabGone(tab)
            destroy(view)
            // Every handle tied to the dead view is dropped so nothing later tries to remove
            // scripts from it; create installs fresh ones on the next view.
            tab.webView = null
            tab.guardScript = null
            tab.scriptHandler = null
            tab.cosmeticHandler = null
            tab.passkeyHandler = null
            tab.pluginHandlers.clear()
            tab.mediaHandlers.clear()
            tab.loading = false
            // The current URL becomes pendingUrl so the next create loads it again; a blank URL
            // gives null and nothing is loaded.
            tab.pendingUrl = tab.url.ifBlank { null }
            // A crash is shown ("Try again" rebuilds the view); a renderer the system reclaimed
            // is rebuilt quietly.
            if (detail.didCrash()) tab.problem = Problem(ProblemKind.Crash, "The page's renderer crashed.", tab.url)
            else tab.gen++
            return true
        }
    }

    private class Chrome(val tab: Tab) : WebChromeClient() {

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            tab.progress = newProgress
        }

        override fun onReceivedTitle(view: WebView, title: String?) {
            // A blank title is ignored and the previous one stays.
            if (!title.isNullOrBlank()) tab.title = title
        }

        override fun onReceivedIcon(view: WebView, icon: Bitmap?) {
            tab.favicon = icon
        }

        override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
            val now = System.currentTimeMillis()
            val made = Guard.onCreateWindow(tab, view, isUserGesture, resultMsg) {
                // Guard off or allowing: a plain child tab.
                val child = Tabs.openFromPage(null, tab, isUserGesture)
                BlockEngine.markWindow(child, tab, isUserGesture)
                (resultMsg.obj as WebView.WebViewTransport).webView = Tabs.webViewFor(child, view.context)
                resultMsg.sendToTarget()
                true
            }
            // Only windows actually made are stamped. Entries older than 60,000 ms are pruned
            // first, so opens at 0 s and 70 s leave only the 70 s entry at 70 s.
            if (made) {
                tab.spawnTimes.removeAll { now - it > 60_000L }
                tab.spawnTimes.add(now)
            }
            return made
        }

        override fun onCloseWindow(window: WebView) {
            // A pop-up closing itself (window.close()) closes its tab.
            if (tab.webView === window && tab.openerId != null && Tabs.tabs.contains(tab)) Tabs.close(tab)
        }

        private fun js(kind: Int, url: String, message: String, default: String, r: JsResult?, p: JsPromptResult?): Boolean {
            val pending = Tabs.jsPrompt
            if (pending != null) {
                // One dialog at a time; a page piling them up gets the later ones cancelled.
                (p ?: r)?.cancel()
                return true
            }
            // The host is taken from the page URL, or is empty when none parses. r and p stay
            // unanswered until the dialog held in Tabs.jsPrompt settles them, and returning true
            // tells the WebView the app shows the dialog.
            Tabs.jsPrompt = JsPrompt(kind, Url.host(url) ?: "", message, default, r, p)
            return true
        }

        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean =
            js(JS_ALERT, url, message, "", result, null)

        override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean =
            js(JS_CONFIRM, url, message, "", result, null)

        /**
         * For a prompt the same result object goes in as both r and p, and a null default becomes
         * empty text.
         */
        override fun onJsPrompt(view: WebView, url: String, message: String, defaultValue: String?, result: JsPromptResult): Boolean =
            js(JS_PROMPT, url, message, defaultValue.orEmpty(), result, result)

        override fun onPermissionRequest(request: PermissionRequest) {
            // Resources map to the kind names used by askPerms and site settings. Unknown
            // resources are dropped, and only the recognised ones are granted.
            val wanted = request.resources.mapNotNull { r ->
                when (r) {
                    PermissionRequest.RESOURCE_VIDEO_CAPTURE -> "camera"
                    PermissionRequest.RESOURCE_AUDIO_CAPTURE -> "microphone"
                    PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID -> "protected media"
                    PermissionRequest.RESOURCE_MIDI_SYSEX -> "midi"
                    else -> null
                }?.let { r to it }
            }
            // A request with no recognised resource is denied at once.
            if (wanted.isEmpty()) return request.deny()
            // A missing origin host becomes an empty host for the remembered settings and the
            // prompt.
            askPerms(tab, request.origin.host ?: "", wanted.map { it.second }) { ok ->
                if (ok) request.grant(wanted.map { it.first }.toTypedArray()) else request.deny()
            }
        }

        override fun onPermissionRequestCanceled(request: PermissionRequest) {
            // A cancelled request closes the open prompt only if its host matches, and the
            // prompt's decide callback is not called.
            if (Tabs.permPrompt?.host == (request.origin.host ?: "")) Tabs.permPrompt = null
        }

        override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
            // Location uses the origin's host, or the whole origin string when no host parses. The
            // final false tells the WebView not to retain the answer, since askPerms keeps its
            // own.
            askPerms(tab, Url.host(origin) ?: origin, listOf("location")) { ok -> callback.invoke(origin, ok, false) }
        }

        /**
         * Without an activity this returns false, telling the WebView that no chooser was shown.
         */
        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams,
        ): Boolean = BrowserEnv.activity?.chooseFiles(filePathCallback, fileChooserParams) ?: false

        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            // Only one fullscreen view at a time: a second request is hidden right away through
            // its own callback.
            if (Tabs.customView != null) return callback.onCustomViewHidden()
            Tabs.customView = view
            Tabs.customViewCallback = callback
        }

        override fun onHideCustomView() {
            // Clears the fullscreen view and its callback so the next request is accepted.
            Tabs.customView = null
            Tabs.customViewCallback = null
        }
    }
}
