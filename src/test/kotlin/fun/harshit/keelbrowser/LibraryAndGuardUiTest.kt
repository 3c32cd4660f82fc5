/*
 * Compose UI tests for the tab switcher, address bar swipes, the recently closed sheet, bookmarks,
 * the reading list, the pop-up and layer guard, per-site plugins, the passkey and agent banners,
 * and the sign-in dialog. Private helpers work on the Compose semantics tree directly, calling a
 * node's long-click action or sending a drag as pointer events. Sheets, prompts, the agent and the
 * reading list are reset both before and after each test. Page messages are played by calling the
 * WebView's registered listeners with JSON strings, as the page's script would send them.
 */
package `fun`.harshit.keelbrowser

import android.net.Uri
import android.os.Message
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.webkit.JavaScriptReplyProxy
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebViewCompat
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.guard.Guard
import `fun`.harshit.keelbrowser.plugins.Plugins
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs
import `fun`.harshit.keelbrowser.ui.Ui
import `fun`.harshit.keelbrowser.web.Agent
import `fun`.harshit.keelbrowser.web.AgentMode
import `fun`.harshit.keelbrowser.web.ReadingList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class LibraryAndGuardUiTest {
    /**
     * close runs before fresh too, so a sheet or prompt left over from an earlier test cannot leak
     * in.
     */
    @Before fun start() { close(); TestApp.fresh() }

    // fresh() leaves these sheets, prompts, the agent and the reading list as they are.
    @After fun close() {
        Ui.closedSheet = false; Ui.shieldsSheet = false; Ui.pluginSite = false; Ui.plugins = false
        // The notice is dismissed only when there is one.
        Tabs.linkMenu = null; Tabs.authPrompt = null; Guard.notice?.let(Guard::dismissNotice); Agent.stop(); ReadingList.items.clear()
    }

    /**
     * Gathers nodes from each semantics owner with merging on, so a clickable card carries its
     * children's texts and can be found by them.
     */
    private fun Screen.nodes(): List<SemanticsNode> = activity.scene!!.semanticsOwners.flatMap { it.getAllSemanticsNodes(true) }
    /**
     * Matches a whole text exactly; a node with no text never matches.
     */
    private fun SemanticsNode.shows(text: String) = config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true

    /** A long press on the card that shows [text]. */
    private fun Screen.longPress(text: String) {
        // Takes the last node that has a long-click action and shows the text, and calls the
        // action directly instead of through touch.
        nodes().last { SemanticsActions.OnLongClick in it.config && it.shows(text) }.config[SemanticsActions.OnLongClick].action!!()
        frames(5)
    }

    /** Drags what shows [text] sideways by [dx] pixels. */
    private fun Screen.swipe(text: String, dx: Float) {
        val at = nodes().first { it.shows(text) }.boundsInRoot.center
        val scene = activity.scene!!
        scene.sendPointerEvent(PointerEventType.Press, at)
        // Ten steps of a tenth each, a frame after every one, so the drag is seen as gradual; for
        // dx 400 each step moves 40 px, and release lands at +400.
        for (i in 1..10) { scene.sendPointerEvent(PointerEventType.Move, at + Offset(dx * i / 10, 0f)); frames(1) }
        scene.sendPointerEvent(PointerEventType.Release, at + Offset(dx, 0f))
        frames()
    }

    /** Opens a half-open sheet all the way, scrolls its list to the last [text] and taps its top. */
    @Test fun tabCardsPinAndCloseOthersAndTheSwitcherMenuClosesDuplicatesAndAll() {
        val s = Screen()
        val a = Tabs.open("https://a.example.com/")
        Tabs.open("https://b.example.com/"); Tabs.open("https://b.example.com/")
        val c = Tabs.open("https://c.example.com/")
        s.frames(5)
        // The switcher button is labelled with the number of visible tabs.
        s.tap("${Tabs.visible.size}"); s.frames(10)
        s.longPress(a.label); s.tap("Pin")
        // Pinning moves the tab to the front of the list.
        assertTrue(a.pinned && Tabs.tabs.first() === a)
        s.tap("Tab switcher menu"); s.frames(10)
        // The two b tabs make one duplicate, and closing it leaves a single b tab.
        s.tap("Close 1 duplicate", last = true)
        assertEquals(1, Tabs.tabs.count { it.url == "https://b.example.com/" })
        s.longPress(c.label); s.tapIn("Close other tabs")
        // Close other tabs keeps the pressed tab c and the pinned tab a.
        assertEquals(listOf(a, c), Tabs.tabs.toList())
        // The pinned tab's view is kept before the switcher acts on all tabs.
        val pinned = TestApp.view(a)
        s.tap("Tab switcher menu"); s.frames(10)
        s.tap("Close all tabs", last = true)
        // Close all tabs leaves the pinned tab open.
        assertEquals(listOf(a), Tabs.tabs.toList())
        assertTrue(shadowOf(pinned).wasOnResumeCalled())
    }

    @Test fun swipingTheAddressBarFlipsToTheNeighbouringTab() {
        val s = Screen()
        val a = Tabs.open("https://left.example.com/")
        val b = Tabs.open("https://right.example.com/")
        s.frames()
        // A 400 px drag to the right switches to the tab before, a; dragging left returns to b.
        s.swipe("example.com", 400f)
        assertEquals(a.id, Tabs.activeId)
        s.swipe("example.com", -400f)
        assertEquals(b.id, Tabs.activeId)
    }

    @Test fun theRecentlyClosedSheetReopensOneAndClearsTheList() {
        val s = Screen()
        Tabs.close(Tabs.open("https://gone.example.com/one"))
        // Both closed tabs go onto the recently closed list.
        Tabs.close(Tabs.open("https://gone.example.com/two"))
        Ui.closedSheet = true; s.frames(80)
        s.tap("gone.example.com/one", last = true); s.frames(80)
        assertEquals("https://gone.example.com/one", Tabs.active?.url)
        // Reopening closed the sheet, so it is opened again.
        Ui.closedSheet = true; s.frames(80)
        s.tap("Clear this list", last = true)
        assertTrue(Tabs.recentlyClosed.isEmpty())
    }

    @Test fun bookmarksFilterBySiteRemoveWithUndoAndOpen() {
        BrowserData.toggleBookmark("https://news.example.com/a", "News A")
        BrowserData.toggleBookmark("https://shop.example.org/b", "Shop B")
        val s = Screen()
        Ui.openPanel(1); s.frames(10)
        // Tapping a site chip filters the list to that site.
        s.tap("example.org")
        assertTrue(s.texts().toString(), !s.has("news.example.com/a") && s.has("shop.example.org/b"))
        s.tap("Remove Shop B")
        // Removal takes effect at once, and Undo puts the bookmark back.
        assertFalse(BrowserData.isBookmarked("https://shop.example.org/b"))
        s.frames(10); s.tap("Undo")
        assertTrue(BrowserData.isBookmarked("https://shop.example.org/b"))
        s.tap("Shop B", last = true)
        // Tapping the entry loads it in the active tab.
        assertEquals("https://shop.example.org/b", TestApp.lastLoaded(Tabs.active!!))
    }

    @Test fun theReadingListMarksReadFiltersAndRemoves() {
        ReadingList.add("https://read.example.com/1", "First story")
        ReadingList.add("https://read.example.com/2", "Second story")
        val s = Screen()
        Ui.openPanel(4); s.frames(10)
        s.tap("Mark First story read")
        assertTrue(ReadingList.items.single { it.title == "First story" }.read)
        // Unread hides the story marked read, and Read shows only it.
        s.tap("Unread")
        assertTrue(s.texts().toString(), !s.has("First story") && s.has("Second story"))
        s.tap("Read")
        assertTrue(s.has("First story") && !s.has("Second story"))
        s.tap("Remove First story")
        assertFalse(ReadingList.contains("https://read.example.com/1"))
    }

    @Test fun theGuardChipAllowsOnceUndoesAndManagesTheSitesMode() {
        val (s, tab, wv) = page("https://news.example.com/")
        // Plays a page asking for a new window; the result says whether the browser took it. The
        // first ask is blocked, and after Allow once the next one opens a tab.
        fun window() = wv.webChromeClient!!.onCreateWindow(wv, false, false, Message.obtain(android.os.Handler(android.os.Looper.getMainLooper())).apply { obj = wv.WebViewTransport() })
        assertFalse(window())
        s.frames()
        assertTrue(s.texts().toString(), s.has("Blocked a pop-up"))
        s.tap("Allow once")
        val count = Tabs.tabs.size
        assertTrue(window())
        assertEquals(count + 1, Tabs.tabs.size)
        Tabs.select(tab); s.frames()
        val guard = WebViewCompat.listener(wv, "KeelGuard")!!
        // Posts a "layer" message through the KeelGuard listener, as the page's guard script
        // would.
        fun layer() = guard.onPostMessage(wv, WebMessageCompat("""{"op":"layer","host":"ads.example.net"}"""), Uri.parse("https://news.example.com"), true, JavaScriptReplyProxy())
        layer(); s.frames()
        s.tap("Undo")
        // Undo runs the page's own undo hook, only if the page defined it.
        assertEquals("window.__keelGuardUndo&&window.__keelGuardUndo()", shadowOf(wv).lastEvaluatedJavascript)
        layer(); s.frames()
        s.tap("Manage"); s.frames(80)
        assertTrue(Ui.shieldsSheet)
        s.tapIn("Aggressive")
        // Picking Aggressive stores that pop-up mode for the site's host.
        assertEquals("aggressive", BrowserData.site("news.example.com").popups)
    }

    @Test fun aLongPressedImageOpensInANewTab() {
        val (s, _, wv) = page("https://pics.example.com/")
        shadowOf(wv).setHitTestResult(WebView.HitTestResult().apply { type = WebView.HitTestResult.IMAGE_TYPE; extra = "https://pics.example.com/cat.jpg" })
        shadowOf(wv).onLongClickListener.onLongClick(wv)
        s.frames(80)
        s.tapIn("Open image in new tab")
        assertTrue(Tabs.tabs.any { it.url == "https://pics.example.com/cat.jpg" })
    }

    @Test fun aPluginSwitchedOffForTheSiteIsResetFromItsDetails() {
        // A user script header whose match covers every example.com subdomain; it is staged, then
        // installed.
        Plugins.stage("// ==UserScript==\n// @name Greeter\n// @match https://*.example.com/*\n// ==/UserScript==\nvoid 0;", "paste")
        Plugins.confirmInstall()
        val (s, _, _) = page("https://www.example.com/")
        Ui.pluginSite = true; s.frames(80)
        s.tap("Greeter", last = true)
        assertEquals(listOf("example.com"), Plugins.list.single().offSites)
        s.tap("Manage plugins", last = true); s.frames(80)
        s.tap("Greeter", last = true); s.frames(80)
        s.tapIn("Reset")
        // Reset from the plugin's details clears its switched-off sites.
        assertTrue(Plugins.list.single().offSites.isEmpty())
    }

    @Test fun thePasskeyBannerRemembersChromeForTheSite() {
        val (s, _, wv) = page("https://login.example.com/")
        fun post(m: String) = WebViewCompat.listener(wv, "KeelPasskey")!!.onPostMessage(wv, WebMessageCompat(m), Uri.parse("https://login.example.com"), true, JavaScriptReplyProxy())
        // A failed passkey get brings up the banner offering Chrome for the site.
        post("""{"op":"get","err":"NotAllowedError"}"""); s.frames(5)
        s.tap("Always use Chrome here")
        assertTrue(BrowserData.site("login.example.com").chromePasskeys)
        post("""{"op":"get","start":true}"""); s.frames(5)
        // Once Chrome is remembered, the next get offers to stop using it.
        assertTrue(s.texts().toString(), s.has("Stop using Chrome here"))
    }

    @Test fun theAgentBannerTakesOverResumesAndStops() {
        val s = Screen()
        Agent.newTab("https://shop.example.com/"); s.frames()
        assertTrue(s.texts().toString(), s.has("Keel is driving this tab"))
        s.tap("Take over")
        // Take over pauses the agent, Resume runs it again, and Stop clears its tab and hides the
        // banner.
        assertEquals(AgentMode.PAUSED, Agent.mode)
        s.tap("Resume")
        assertEquals(AgentMode.RUNNING, Agent.mode)
        s.tap("Stop")
        assertNull(Agent.tabId)
        assertFalse(s.has("Keel is driving this tab"))
    }

    @Test fun theSignInDialogProceedsWithTheTypedDetails() {
        val (s, _, wv) = page("https://intranet.example.com/")
        var got: Pair<String, String>? = null
        // Records the user name and password handed to proceed.
        wv.webViewClient.onReceivedHttpAuthRequest(wv, object : HttpAuthHandler() {
            override fun proceed(username: String, password: String) { got = username to password }
        }, "intranet.example.com", "Staff")
        s.frames(20)
        assertTrue(s.texts().toString(), s.has("Sign in to intranet.example.com"))
        s.field(1); s.type("ann")
        s.field(0); s.type("pw1")
        s.tap("Sign in")
        assertEquals("ann" to "pw1", got)
        // The sign-in prompt is cleared once the details are sent.
        assertNull(Tabs.authPrompt)
    }
}
