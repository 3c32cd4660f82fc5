package `fun`.harshit.keelbrowser.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.print.PrintAttributes
import android.print.PrintManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.ui.PageTransitionHost
import `fun`.harshit.keelbrowser.BrowserEnv
import `fun`.harshit.keelbrowser.data.Frecency
import `fun`.harshit.keelbrowser.data.LinkClean
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.data.Url
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.TabGroup
import `fun`.harshit.keelbrowser.tabs.Tabs
import `fun`.harshit.keelbrowser.tabs.Thumbs
import `fun`.harshit.keelbrowser.web.Reader

/** Shared browser-chrome UI state. */
object Ui {
    var panelOpen by mutableStateOf(false)
    var panelTab by mutableIntStateOf(0)
    var settings by mutableStateOf(false)
    var themeSheet by mutableStateOf(false)
    var infoSheet by mutableStateOf(false)
    var findOpen by mutableStateOf(false)
    var newGroupFor by mutableStateOf<Tab?>(null)
    var renameGroup by mutableStateOf<TabGroup?>(null)
    var moveTab by mutableStateOf<Tab?>(null)
    var groupFilter by mutableStateOf<Int?>(null)
    var confirmClearHistory by mutableStateOf(false)
    var plugins by mutableStateOf(false)
    var pluginSite by mutableStateOf(false)
    var vpnSheet by mutableStateOf(false)
    var groupSheet by mutableStateOf<TabGroup?>(null)
    var shieldsSheet by mutableStateOf(false)
    var toolsSheet by mutableStateOf(false)
    var menuSheet by mutableStateOf(false)
    var igDialog by mutableStateOf(false)
    var favDialog by mutableStateOf(false)
    var rotateFor by mutableStateOf<TabGroup?>(null)

    var newGroupIds by mutableStateOf<Set<Int>?>(null)
    var moveIds by mutableStateOf<Set<Int>?>(null)
    var selected by mutableStateOf<Set<Int>?>(null)
    var saved by mutableStateOf(false)
    var audit by mutableStateOf(false)
    var blockedSites by mutableStateOf(false)
    var closedSheet by mutableStateOf(false)
    var clearDialog by mutableStateOf(false)
    var speedSheet by mutableStateOf(false)
    var tabQuery by mutableStateOf("")

    /** Saved pages, the audit, Blocked sites, Plugins or fullscreen video is up over everything else. */
    val overlay get() = saved || audit || blockedSites || plugins || Tabs.customView != null

    /** The transition currently in flight, or null when idle. */
    @Volatile var flight: PageTransitionHost? = null

    /** Share a link through the system share sheet. */
    fun share(ctx: Context, url: String, title: String? = null) {
        // Tracking parameters are removed only when the user has turned that preference on;
        // otherwise the link is shared exactly as given.
        val text = if (Prefs.stripTracking) LinkClean.strip(url, true) else url
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)
        if (!title.isNullOrBlank()) send.putExtra(Intent.EXTRA_SUBJECT, title)
        runCatching {
            // NEW_TASK lets a non-Activity context start the chooser. If no activity can take the
            // intent, the error is swallowed and no notice is shown.
            ctx.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /** The clipboard's text as offered by [Frecency], or null. */
    fun clipText(ctx: Context): String? = runCatching {
        val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        var cs: CharSequence? = null
        // An empty clip is skipped so getItemAt(0) cannot throw. coerceToText turns URI or intent
        // items into text.
        cm.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)
            ?.let { item -> cs = item?.coerceToText(ctx) }
        // Frecency decides what to offer, even when nothing was read. Any failure while reading
        // the clipboard yields null.
        Frecency.clipboardOffer(cs)
    }.getOrNull()

    /** Dismiss the find bar, dropping the page's highlights. */
    fun closeFind(tab: Tab?) {
        findOpen = false
        tab?.webView?.clearMatches()
        tab?.findCount = 0
    }

    /** Copies [text]; [done] is the notice when it worked. */
    fun copy(ctx: Context, text: String, done: String = "Copied") {
        runCatching {
            val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("link", text))
        }.onSuccess { Tabs.notice = done }
            .onFailure { Tabs.notice = "Copying is not available." }
    }

    /** Copy with tracking parameters stripped. */
    fun copyClean(ctx: Context, url: String) = copy(ctx, LinkClean.strip(url, true), "Copied clean link")

    /** Find in page: empty clears; otherwise highlights all matches. */
    fun find(tab: Tab, q: String) {
        val wv = tab.webView ?: return
        if (q.isEmpty()) {
            wv.clearMatches()
            tab.findCount = 0
            tab.findIndex = 0
        } else {
            // Matches arrive asynchronously, so findCount and findIndex are not updated here.
            wv.findAllAsync(q)
        }
    }

    /** Open the drawer at [tab]; tab 0 re-captures the active page's thumbnail first. */
    fun openPanel(tab: Int) { if (tab == 0) Thumbs.captureActive(); panelTab = tab; panelOpen = true }

    /** Print the page via the platform print service. */
    fun print(tab: Tab) {
        val wv = tab.webView
        val act = BrowserEnv.activity
        // Printing needs both a live WebView and an Activity, because the print service is taken
        // from the Activity.
        if (wv == null || act == null) { Tabs.notice = "Open the page first."; return }
        runCatching {
            val name = tab.label.ifBlank { "page" }
            val pm = act.getSystemService(Context.PRINT_SERVICE) as PrintManager
            pm.print(name, wv.createPrintDocumentAdapter(name),
                PrintAttributes.Builder().build())
        }.onFailure { Tabs.notice = "Printing is not available." }
    }

    /** Toggle this tab's reader view, or tell why no article could be extracted. */
    fun toggleReader(tab: Tab) {
        // Turning reader view off drops the stored article and does not extract it again.
        if (tab.reader != null) { tab.reader = null; return }
        val wv = tab.webView ?: return
        wv.evaluateJavascript(Reader.EXTRACT_JS) { r ->
            val doc = Reader.parse(r, tab.url)
            if (doc == null) Tabs.notice = "No article found on this page."
            else tab.reader = doc
        }
    }

    /** Load this page's translation into the preferred language. */
    fun translate(tab: Tab) {
        val url = Url.translateUrl(tab.url, Prefs.translateLang)
        // A null result means the URL is not a web page.
        if (url == null) Tabs.notice = "Only web pages can be translated."
        else Tabs.load(tab, url)
    }
}
