package `fun`.harshit.keelbrowser.web

import android.content.Context
import android.net.Uri
import android.webkit.WebView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs
import java.util.Locale

/**
 * Wires the passkey detector. When a site calls `navigator.credentials` with a
 * `publicKey` option (WebAuthn passkey), the injected script reports the start or
 * failure and we may record a hint on the tab. Ordinary non-passkey credential use
 * (OTP, password managers, federated sign-in) is filtered out in the injected
 * script and never reaches us.
 *
 * Needs:
 *  - WEB_MESSAGE_LISTENER (so the page can post back)
 *  - DOCUMENT_START_SCRIPT (to wrap navigator.credentials early)
 * No-ops cleanly if the WebView can't support it.
 */
object Passkeys {

    /**
     * Without the listener the script would have nowhere to post, so install returns before the
     * script is added.
     */
    fun install(wv: WebView, tab: Tab) {
        if (!WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)) return
        runCatching {
            // The name must match the `KeelPasskey` object that SCRIPT posts through. All origins
            // are allowed here and filtered in onMessage.
            WebViewCompat.addWebMessageListener(
                wv, "KeelPasskey", setOf("*"),
            ) { _, message, origin, _, _ -> message.data?.let { onMessage(tab, it, origin) } }
        }
        if (WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)) runCatching {
            tab.passkeyHandler = WebViewCompat.addDocumentStartJavaScript(wv, PasskeyLogic.SCRIPT, setOf("*"))
        }
    }

    private fun onMessage(tab: Tab, text: String, origin: Uri) {
        val m = PasskeyLogic.parse(text) ?: return
        // No tab host means nothing to compare the origin against, so the message is dropped.
        val host = tab.host ?: return
        // Ignore a message whose origin host is neither this host nor a subdomain
        // or parent domain of it.
        val oh = origin.host?.lowercase(Locale.ROOT)
        // A null origin host is let through. With host "example.com", "login.example.com" passes
        // but "badexample.com" does not, because of the leading dot.
        if (oh != null && oh != host && !oh.endsWith(".$host") && !host.endsWith(".$oh")) return
        val remembered = BrowserData.site(host).chromePasskeys
        // A null hint leaves any earlier hint on the tab unchanged.
        PasskeyLogic.hintFor(m, host, tab.url, remembered)?.let { tab.passkeyHint = it }
    }

    /** Open [url] in Chrome as a Custom Tab; shows a notice if that fails. */
    fun openInChrome(ctx: Context, url: String) {
        runCatching {
            val custom = CustomTabsIntent.Builder()
                .setShowTitle(true)
                .build()
            // With the package fixed, startActivity throws when Chrome is absent, which leads to
            // the notice below.
            custom.intent.setPackage(PasskeyLogic.CHROME)
            custom.intent.setData(Uri.parse(url))
            ctx.startActivity(custom.intent, custom.startAnimationBundle)
        }.onFailure {
            // Every failure, not just a missing Chrome, shows this same notice.
            Tabs.setNotice("Chrome is not installed, so the page cannot be opened there.")
        }
    }
}
