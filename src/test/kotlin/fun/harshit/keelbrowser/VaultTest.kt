/*
 * Robolectric tests that pass a saved login and a captured cookie session from the browser to the
 * vault package and read them back into a tab. In each test a browser call is followed by
 * OtherApps.answer with the main activity and BridgeActivity, and only after that are Tabs.notice
 * and the vault's state checked.
 */
package `fun`.harshit.keelbrowser

import android.webkit.CookieManager
import android.webkit.WebView
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs
import `fun`.harshit.keelbrowser.web.CredFlow
import `fun`.harshit.keelbrowser.web.CredJs
import `fun`.harshit.keelbrowser.web.CredOffer
import `fun`.harshit.keelbrowser.web.OfferKind
import `fun`.harshit.keelbrowser.web.SessionOffer
import `fun`.harshit.keelbrowser.web.SessionSync
import `fun`.sample.keelvault.Vault
import `fun`.sample.keelvault.bridge.BridgeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Logins and sessions handed to the vault stand-in through its bridge activity, and back. */
@RunWith(RobolectricTestRunner::class)
class VaultTest {
    private lateinit var activity: MainActivity

    @Before fun setUp() {
        // The browser is signed and a new process begun, then the vault package is installed with
        // OWNER_KEY and its bridge activity and its provider is registered, and the vault is reset
        // before MainActivity is built.
        OtherApps.signBrowser()
        OtherApps.newProcess()
        OtherApps.install(Vault.PKG, OtherApps.OWNER_KEY, "fun.sample.keelvault.bridge.BridgeActivity")
        Robolectric.setupContentProvider(`fun`.sample.keelvault.ToolsProvider::class.java, "fun.sample.keelvault.tools")
        Vault.reset()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Builds a tab whose url and whose WebView's loaded page are the same address; the WebView is
     * made on the test's activity, and the fill test reads its shadow at the end.
     */
    private fun tab(id: Int, url: String) = Tab(id, false).apply {
        this.url = url
        webView = WebView(activity).apply { loadUrl(url) }
    }

    @Test fun aPasswordOfferIsSavedToTheVaultAndFilledBack() {
        val t = tab(7001, "https://shop.example/login")
        // The origin is the scheme and host only, without the tab's /login path, and Vault.check
        // is asked with that same origin.
        CredFlow.save(CredOffer(t.id, "https://shop.example", "ana", "s3cret!", OfferKind.SAVE))
        OtherApps.answer(activity, BridgeActivity::class.java)
        assertEquals("Saved in Keel Vault", Tabs.notice)
        assertEquals("same", Vault.check("https://shop.example", "ana", "s3cret!"))

        var filled = false
        // filled becomes true only if the callback is called with ok set, and it is read only
        // after the second answer.
        CredFlow.fill(t) { ok, _ -> filled = ok }
        OtherApps.answer(activity, BridgeActivity::class.java)
        assertTrue(filled)
        // The last script run on this tab's WebView must equal what CredJs.fill builds from the
        // same username and password.
        assertEquals(CredJs.fill("ana", "s3cret!"), shadowOf(t.webView).lastEvaluatedJavascript)
    }

    @Test fun aSessionIsSavedAndRestored() {
        val cookies = CookieManager.getInstance()
        cookies.setCookie("https://mail.example/", "sid=abc123")
        val t = tab(7002, "https://mail.example/inbox")
        SessionSync.yes(SessionOffer(t.id, "https://mail.example", SessionSync.capture("mail.example", emptyList())), always = false)
        OtherApps.answer(activity, BridgeActivity::class.java)
        assertEquals("Session synced to Keel Vault", Tabs.notice)
        assertEquals("known", Vault.sessionStatus("https://mail.example"))

        // With every cookie cleared, the final check on the session cookie can pass only through
        // the restore.
        cookies.removeAllCookies(null)
        SessionSync.restore(t)
        OtherApps.answer(activity, BridgeActivity::class.java)
        // The notice is also the failure message, so a wrong notice shows up in the report; one
        // cookie was set, hence the count of 1.
        assertTrue(Tabs.notice.orEmpty(), Tabs.notice!!.startsWith("Restored 1 cookies"))
        assertTrue(cookies.getCookie("https://mail.example/").orEmpty().contains("sid=abc123"))
    }
}
