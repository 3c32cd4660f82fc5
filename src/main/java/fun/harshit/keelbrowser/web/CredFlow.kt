package `fun`.harshit.keelbrowser.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import `fun`.harshit.keelbrowser.BrowserEnv
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs
import java.util.concurrent.Executors

// Connects login forms in web pages with Keel Vault: offers to save
// submitted logins and fills saved ones on request. Nothing happens in
// incognito tabs or when the vault app is not signed like the browser.
internal object CredFlow {
    const val PKG = "fun.sample.keelvault"
    private const val TOOLS = "content://fun.sample.keelvault.tools"
    private const val SETTLE_MS = 2500L     // delay before a save offer is shown
    private const val TTL_MS = 60_000L      // how long an unanswered offer stays
    /**
     * Both windows equal the offer lifetime, so there are at most 6 vault checks and 8 fill
     * requests per minute.
     */
    private val submitLimit = CredLimiter(max = 6, windowMs = TTL_MS)
    private val fillLimit = CredLimiter(max = 8, windowMs = TTL_MS)
    /**
     * One daemon thread keeps vault calls off the main thread, runs them in order, and never holds
     * the process open.
     */
    private val exec = Executors.newSingleThreadExecutor { r ->
        Thread(r, "keel-cred").apply { isDaemon = true }
    }

    // Compose state, read by the save banner.
    var offer: CredOffer? by mutableStateOf(null)
        private set

    // Cached result of the signature check in [available].
    private var verified: Boolean? = null

    // ---- install the capture bridge on a WebView ----

    fun install(wv: WebView, tab: Tab) {
        // Both features are required. Without either, the tab gets no capture, and incognito tabs
        // never do.
        if (tab.incognito || !WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER) ||
            !WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)
        ) return
        runCatching {
            WebViewCompat.addWebMessageListener(wv, "KeelCred", setOf("*")) { view, message, sourceOrigin, isMainFrame, _ ->
                onMessage(tab, view, message.data, sourceOrigin.toString(), isMainFrame)
            }
            WebViewCompat.addDocumentStartJavaScript(wv, CredJs.CAPTURE, setOf("*"))
        }
    }

    // Handles a message from the capture script. The sending frame is
    // checked by [CredPolicy.origin]; unparsable messages are ignored.
    //  • "form"  — a visible password field exists: remember the tab
    //              and origin for the fill chip.
    //  • any other kind is a submitted login: after a check with the
    //              vault, it may be offered for saving.
    private fun onMessage(tab: Tab, wv: WebView, json: String?, source: String, isMainFrame: Boolean) {
        // available() runs the signature check only on its first call; later calls return the
        // stored answer.
        if (tab.incognito || !available()) return
        val u = CredPolicy.origin(source, isMainFrame, wv.url) ?: return
        val msg = CredPolicy.parse(json) ?: return
        when (msg.kind) {
            "form" -> {
                SessionSync.onForm(tab, u)
                if (Prefs.credFill) { formOrigin = u; formTab = tab.id }
            }
            else -> {
                SessionSync.onSubmit(tab, u)
            // Order matters here: a limiter slot is used only when saving is on and no offer is
            // showing. A submit during an open offer is dropped, not queued.
            if (Prefs.credSave && offer == null && submitLimit.allow()) {
                if (CredPolicy.neverHas(Prefs.credNever, CredPolicy.host(u))) return
                val user = msg.user
                val pass = msg.pass
                exec.execute {
                    val credStatus = status(u, user, pass)
                    // Offer only if the tab still shows the same origin.
                    BrowserEnv.main.postDelayed({
                        val sameOrigin = CredPolicy.originOf(tab.webView?.url) == u
                        val kind = CredPolicy.offer(credStatus, false, Prefs.credSave)
                        // offer is checked again because another submit may have set one during
                        // the delay.
                        if (sameOrigin && kind != null && offer == null) {
                            val o = CredOffer(tab.id, u, user, pass, kind)
                            offer = o
                            // The identity check means the timer clears only this offer, never a
                            // newer one that replaced it.
                            BrowserEnv.main.postDelayed({ if (offer === o) clear() }, TTL_MS)
                        }
                    }, SETTLE_MS)
                }
            }
            }
        }
    }

    // Asks the vault how it knows this login; UNKNOWN on any failure.
    private fun status(origin: String, user: String, pass: String): CredStatus = runCatching {
        val extras = Bundle()
        extras.putString("origin", origin)
        extras.putString("username", user)
        extras.putString("password", pass)
        // A missing provider, a thrown exception or a null bundle all end as UNKNOWN.
        val result = BrowserEnv.app.contentResolver.call(Uri.parse(TOOLS), "cred_check", null, extras)
        CredPolicy.parseStatus(result?.getString("status"))
    }.getOrDefault(CredStatus.UNKNOWN)

    // True when the vault app is installed and signed like the browser.
    fun available(ctx: Context = BrowserEnv.app): Boolean {
        verified?.let { return it }
        val ok = runCatching {
            // A vault that is not installed does not match, so this gives false.
            ctx.packageManager.checkSignatures(ctx.packageName, PKG) == PackageManager.SIGNATURE_MATCH
        }.getOrDefault(false)
        // The answer is kept even when false, for the life of the process.
        verified = ok
        return ok
    }

    // Tab and origin of the last login form seen, for the fill chip.
    private var formOrigin: String? = null
    var formTab: Int? by mutableStateOf(null)
        private set

    var busy by mutableStateOf(false)
        private set

    // Whether the fill chip should show for [tab].
    fun chipFor(tab: Tab?): Boolean {
        if (tab != null && !tab.incognito) {
            val id = formTab
            if (id != null && id == tab.id && Prefs.credFill && !busy) {
                return CredPolicy.originOf(tab.url) == formOrigin
            }
        }
        return false
    }

    fun never(o: CredOffer) {
        // The never list is keyed by host, so every origin on that host is skipped.
        Prefs.credNever = CredPolicy.neverAdd(Prefs.credNever, o.host)
        o.pass = null
        if (offer === o) offer = null
    }

    fun save(o: CredOffer) {
        val a = BrowserEnv.activity
        val pass = o.pass
        // Without an activity, or with the password already cleared, the offer is dropped and
        // nothing is launched.
        if (a == null || pass == null) { clear(); return }
        val intent = Intent("fun.sample.keelvault.action.SAVE")
            .setClassName(PKG, "fun.sample.keelvault.bridge.BridgeActivity")
            .putExtra("origin", o.origin)
            .putExtra("username", o.user)
            .putExtra("password", pass)
        o.pass = null // the intent now holds the only copy
        if (offer === o) offer = null
        // An unrecognised status falls back to the result code alone.
        a.launchVault(intent) { code, result ->
            Tabs.notice = when (result?.getStringExtra("status")) {
                "saved" -> "Saved in Keel Vault"
                "updated" -> "Password updated in Keel Vault"
                "unchanged" -> "Already saved in Keel Vault"
                else -> if (code == Activity.RESULT_OK) "Done" else "Not saved"
            }
        }
    }

    fun clear() { offer?.let { it.pass = null }; offer = null }

    fun dismissChip() { formTab = null }

    // Asks the vault for the login of the current page and fills it in
    // if the tab still shows the same origin when the vault returns.
    // [done] reports the outcome.
    fun fill(tab: Tab, done: ((ok: Boolean, message: String) -> Unit)? = null) {
        val a = BrowserEnv.activity
        val webView = tab.webView
        // The origin is captured before launch so the result can be matched against the page that
        // asked.
        val origin = CredPolicy.originOf(webView?.url)
        if (a == null || webView == null || origin == null) {
            done?.invoke(false, "The browser is not showing the page.")
            return
        }
        // busy allows one fill at a time. A call refused by the earlier checks does not use a
        // fillLimit slot.
        if (!available() || busy || !fillLimit.allow()) {
            done?.invoke(false, "Keel Vault is not available right now.")
            return
        }
        busy = true
        val intent = Intent("fun.sample.keelvault.action.FILL")
            .setClassName(PKG, "fun.sample.keelvault.bridge.BridgeActivity")
            .putExtra("origin", origin)
        a.launchVault(intent) { code, result ->
            busy = false
            val creds = if (code == Activity.RESULT_OK) {
                CredPolicy.fillResult(
                    result?.getStringExtra("username"),
                    result?.getStringExtra("password")
                )
            } else null
            // Drop the password from the result once it has been read.
            result?.removeExtra("password")
            if (creds == null) {
                // A cancel sets no notice; only an OK result with nothing usable sets one.
                if (code == Activity.RESULT_OK) Tabs.notice = "Nothing to fill"
                done?.invoke(false, "Nothing was filled (no saved login, or the owner cancelled).")
                return@launchVault
            }
            val wv = tab.webView
            if (wv == null || CredPolicy.originOf(wv.url) != origin) {
                Tabs.notice = "The page changed, not filled"
                done?.invoke(false, "The page changed, not filled.")
                return@launchVault
            }
            // CredJs.fill quotes both values, so neither can end the string literal in the script.
            wv.evaluateJavascript(CredJs.fill(creds.first, creds.second), null)
            // This hides the chip until the page reports a form again.
            formTab = null
            done?.invoke(true, "")
        }
    }
}
