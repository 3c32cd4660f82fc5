/*
 * Drives the Compose UI through Screen taps and frames to cover find in page, reader, the error
 * page, speed presets, downloads, tab groups, the library panels and offline saving. Engine
 * replaces the WebView's private provider with a reflective proxy that records calls, keeps the
 * find listener and writes a small archive on save, then forwards every call to the real provider.
 * The Ui sheet and screen flags are global, so they are reset before and after each test.
 */
package `fun`.harshit.keelbrowser

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.data.ClearRange
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.media.MediaJs
import `fun`.harshit.keelbrowser.tabs.Rotator
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs
import `fun`.harshit.keelbrowser.ui.Ui
import `fun`.harshit.keelbrowser.web.Offline
import `fun`.harshit.keelbrowser.web.Reader
import `fun`.harshit.keelbrowser.web.ReadingList
import `fun`.harshit.keelbrowser.web.WebFactory
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.toSize
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.lang.reflect.Proxy

/** The page engine behind a WebView: keeps what the app asks of it, answers finds, writes web archives. */
private class Engine(wv: WebView) {
    /**
     * Each entry is the method name followed by its String and Boolean arguments in parentheses,
     * as in findAllAsync(kitten) or findNext(true); arguments of other types are left out.
     */
    val calls = mutableListOf<String>()
    /**
     * Holds the last listener given to setFindListener, so the test can report match counts to it
     * as the engine would.
     */
    var finds: WebView.FindListener? = null

    init {
        // Swapping mProvider for a Proxy of the same interface type lets every provider call pass
        // through the handler below.
        val field = WebView::class.java.getDeclaredField("mProvider").apply { isAccessible = true }
        val real = field.get(wv)
        field.set(wv, Proxy.newProxyInstance(wv.javaClass.classLoader, arrayOf(field.type)) { _, m, a ->
            val args = a ?: emptyArray()
            calls += m.name + args.filter { it is String || it is Boolean }.joinToString(",", "(", ")")
            if (m.name == "setFindListener") finds = args[0] as WebView.FindListener?
            if (m.name == "saveWebArchive") {
                File(args[0] as String).writeText("<html>saved</html>")
                @Suppress("UNCHECKED_CAST") (args[2] as ValueCallback<String>).onReceiveValue(args[0] as String)
            }
            // Every call, recorded or not, still reaches the real provider, so the WebView keeps
            // its normal behaviour.
            m.invoke(real, *args)
        })
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PanelsAndPageUiTest {
    /**
     * closeAll runs first as well, since a test in another class may have left a flag set.
     */
    @Before fun start() { closeAll(); TestApp.fresh() }

    // The sheets, bars and screens opened here outlive a test as the panel flags do.
    @After fun closeAll() { Ui.findOpen = false; Ui.speedSheet = false; Ui.toolsSheet = false; Ui.saved = false; Ui.clearDialog = false }

    /**
     * Opens the browser menu and taps a tile, waiting 80 frames after each step so the menu's
     * animation settles.
     */
    private fun Screen.menu(tile: String) { tap("Browser menu"); frames(80); tap(tile); frames(80) }

    @Test fun findInPageHighlightsCountsAndSteps() {
        val (s, tab, wv) = page("https://find.example.com/")
        val engine = Engine(wv)
        s.menu("Find in page")
        s.field(0); s.type("kitten")
        assertTrue(engine.calls.toString(), "findAllAsync(kitten)" in engine.calls)
        // The engine reports active match 0 of 3 with counting done, and the zero-based ordinal
        // shows as 1/3.
        engine.finds!!.onFindResultReceived(0, 3, true); s.frames()
        assertTrue(s.texts().toString(), s.has("1/3"))
        s.tap("Next match")
        assertTrue("findNext(true)" in engine.calls)
        s.tap("Close find")
        assertFalse(Ui.findOpen)
        // Closing must clear the engine's matches and reset the tab's count to zero.
        assertTrue("clearMatches()" in engine.calls && tab.findCount == 0)
    }

    @Test fun readerShowsTheExtractedArticleWithItsSizeAndFont() {
        val (s, tab, wv) = page("https://news.example.com/story")
        s.menu("Reader")
        // The extraction script must be the last one evaluated. Its callback receives a JSON
        // string value, so the article is quoted through JsonPrimitive as evaluateJavascript would
        // deliver it.
        assertEquals(Reader.EXTRACT_JS, shadowOf(wv).lastEvaluatedJavascript)
        val article = """{"ok":true,"title":"A long read","by":"","blocks":[["p","${"Words of the story. ".repeat(5)}"]]}"""
        shadowOf(wv).lastEvaluatedJavascriptCallback.onReceiveValue(JsonPrimitive(article).toString())
        s.frames()
        assertEquals("A long read", tab.reader?.title)
        // From a fresh state, one tap on each makes the size 110 and turns serif off.
        s.tap("Larger text"); s.tap("Switch font style")
        assertTrue(s.texts().toString(), s.has("110%"))
        assertEquals(110, Prefs.readerSize)
        assertFalse(Prefs.readerSerif)
        s.tap("Close reader")
        assertNull(tab.reader)
    }

    @Test fun aFailedPageShowsTheProblemRetriesAndSavesForLater() {
        val (s, tab, wv) = page("https://down.example.com/")
        // A host lookup failure on the main frame must show the error description on the page.
        wv.webViewClient.onReceivedError(wv, object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://down.example.com/")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }, object : WebResourceError() {
            override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        })
        s.frames()
        assertTrue(s.texts().toString(), s.has("The page didn't load") && s.has("net::ERR_NAME_NOT_RESOLVED"))
        s.tap("Save link for later")
        assertTrue(ReadingList.contains("https://down.example.com/"))
        // Try again must reload exactly once and clear the tab's problem.
        s.tap("Try again")
        assertEquals(1, shadowOf(wv).reloadInvocations)
        assertNull(tab.problem)
    }

    @Test fun aSpeedPresetIsSentToThePage() {
        val (s, _, wv) = page("https://video.example.com/")
        s.menu("Tools")
        // The last node with each text is tapped, and the chosen preset must arrive as the same
        // script MediaJs.command builds for speed 1.5.
        s.tap("Speed", last = true); s.frames(80)
        s.tap("1.5x", last = true)
        assertEquals(MediaJs.command("speed", 1.5), shadowOf(wv).lastEvaluatedJavascript)
    }

    @Test fun aRetriedDownloadKeepsTheNameItWasSavedUnder() {
        val (s, _, wv) = page("https://files.example.com/")
        // The name comes from the Content-Disposition filename, and the record keeps it.
        shadowOf(wv).downloadListener.onDownloadStart("https://files.example.com/get", "UA", "attachment; filename=\"minutes-march.pdf\"", "application/pdf", 10)
        val first = BrowserData.downloads.single { it.url == "https://files.example.com/get" }
        val dm = s.activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Marks the first request as failed in the shadow DownloadManager, so the downloads panel
        // offers a retry.
        shadowOf(shadowOf(dm).getRequest(first.id)).status = DownloadManager.STATUS_FAILED
        Ui.openPanel(3)
        // The panel may read the status later, so it is re-rendered up to 20 times with 20 ms
        // sleeps until the retry button appears.
        repeat(20) { if (!s.has("Try minutes-march.pdf again")) { Thread.sleep(20); s.frames() } }
        s.tap("Try minutes-march.pdf again")
        val again = BrowserData.downloads.single { it.url == "https://files.example.com/get" }
        // The retry gets a new DownloadManager id but keeps both the saved name and the request
        // title.
        assertTrue(again.id != first.id && again.name == "minutes-march.pdf")
        assertEquals("minutes-march.pdf", shadowOf(dm).getRequest(again.id).let { shadowOf(it).title })
    }

    @Test fun aRecordedDownloadIsListedAndRemoved() {
        val (s, tab, _) = page("https://files.example.com/")
        WebFactory.downloadUrl(tab, "https://files.example.com/report.pdf")
        val rec = BrowserData.downloads.first { it.url == "https://files.example.com/report.pdf" }
        Ui.openPanel(3); s.frames(10)
        assertTrue(s.texts().toString(), s.has(rec.name))
        // The remove button's description includes the record's name, and tapping it drops the
        // record by URL.
        s.tap("Remove ${rec.name} from the list")
        assertTrue(BrowserData.downloads.none { it.url == rec.url })
    }

    @Test fun twoSelectedTabsAreGrouped() {
        val s = Screen()
        val a = Tabs.open("https://one.example.com/")
        val b = Tabs.open("https://two.example.com/")
        s.frames(5)
        // The tab switcher button is labelled with the number of visible tabs.
        s.tap("${Tabs.visible.size}"); s.frames(10)
        s.tap("Tab switcher menu"); s.frames(10)
        s.tap("Select tabs", last = true); s.frames(10)
        s.tap(a.label); s.tap(b.label)
        s.tap("Group selected tabs"); s.frames(20)
        // The name is typed into the dialog's field before Create is tapped.
        s.type("Trip")
        s.tap("Create")
        val g = Tabs.groups.single { it.name == "Trip" }
        assertTrue(a.group == g.id && b.group == g.id)
        val c = Tabs.open("https://three.example.com/")
        assertEquals(listOf(Tabs.groupBySite(c)), Tabs.groups.toList())
    }

    @Test fun aTapOnTheEndOfAGroupsTabChipSelectsThatTab() {
        val (s, a, _) = page("https://a.io/")
        val b = Tabs.open("https://minutes.example.org/")
        Tabs.groupTabs(listOf(a.id, b.id), "Work")
        Tabs.select(a); s.frames(20)
        // The end of the chip's text, beside the group's New tab button.
        s.bounds("Tab minutes.example.org").let { s.tap(Offset(it.right - 8, it.center.y)) }
        assertEquals(b, Tabs.active)
    }

    @Test fun aGroupRotatesStopsCollapsesAndUngroups() {
        val s = Screen()
        val a = Tabs.open("https://a.example.com/")
        val b = Tabs.open("https://b.example.com/")
        // groupTabs returns a nullable group, which is asserted non-null here.
        val g = Tabs.groupTabs(listOf(a.id, b.id), "Work")!!
        s.frames(5)
        s.tap("Group Work, options"); s.frames(80)
        s.tap("Rotate through this group"); s.frames(80)
        s.tap("Start"); s.frames(5)
        // Rotator is shared state, and Start must point it at this group.
        assertEquals(g.id, Rotator.groupId)
        s.tap("Stop rotating")
        assertFalse(Rotator.running)
        s.tap("Group Work, options"); s.frames(80)
        s.tap("Collapse in the tab list"); s.frames(80)
        assertTrue(g.collapsed)
        s.tap("Group Work, options"); s.frames(80)
        s.tap("Ungroup the tabs")
        // Ungrouping removes the group and clears each tab's group while keeping the tabs
        // themselves.
        assertTrue(Tabs.groups.none { it.id == g.id } && a.group == null && Tabs.tabs.contains(b))
    }

    /**
     * A 600 dp wide screen shows the library beside the page, and brokenWords must find no word
     * split across lines.
     */
    @Config(qualifiers = "w600dp-h900dp")
    @Test fun besideThePageTheLibraryBreaksNoWord() {
        val s = Screen()
        BrowserData.toggleBookmark("https://tides.example.com/today", "Today's tides")
        BrowserData.toggleBookmark("https://knots.example.com/bowline", "Bowline knot")
        Ui.openPanel(1); s.frames(20)
        assertTrue(s.texts().toString(), s.has("Today's tides") && s.has("Bowline knot") && s.has("Reading"))
        assertEquals(emptyList<String>(), s.brokenWords())
    }

    @Config(qualifiers = "w360dp-h800dp")
    @Test fun onAPhoneEverySwitchShowsAllItsOptionsWhole() {
        val s = Screen()
        BrowserData.visit("https://harbour.example.com/", "Harbour")
        Ui.openPanel(2); s.frames(20)
        s.tap("Clear browsing data"); s.frames(80)
        val labels = listOf("Bookmarks", "History", "Downloads", "Reading") + ClearRange.entries.map { it.label }
        // Each option is drawn whole: its box is not cut by the switch's edge.
        val cut = labels.map(s::node).filter { it.boundsInRoot != Rect(it.positionInRoot, it.size.toSize()) }
        assertEquals(emptyList<String>(), cut.map { it.boundsInRoot.toString() } + s.brokenWords())
        // With no choice made, All time is the selected range.
        assertEquals(true, s.node("All time").config.getOrNull(SemanticsProperties.Selected))
    }

    @Test fun historyListsTheVisitByDayAndTheClearDialogEmptiesIt() {
        val s = Screen()
        BrowserData.visit("https://visited.example.com/", "Visited page")
        Ui.openPanel(2); s.frames(10)
        // "Today" is a filter chip too; the day's heading is the second.
        assertTrue(s.texts().toString(), s.texts().count { it == "Today" } == 2 && s.has("Visited page"))
        s.tap("Clear browsing data"); s.frames(80)
        // The dialog's Clear button is the last node with that text.
        s.tap("Clear", last = true); s.frames(10)
        assertTrue(BrowserData.history.isEmpty())
    }

    @Test fun aHistoryEntryIsRemovedAndClearHistoryEmptiesTheRest() {
        val s = Screen()
        BrowserData.visit("https://one.example.com/", "Page one")
        BrowserData.visit("https://two.example.com/", "Page two")
        Ui.openPanel(2); s.frames(10)
        // Removing one entry must leave the other visit in history.
        s.tap("Remove Page one")
        assertTrue(BrowserData.history.none { it.title == "Page one" } && BrowserData.history.isNotEmpty())
        s.tap("Clear history"); s.frames(10)
        s.tap("Clear", last = true); s.frames(10)
        assertTrue(BrowserData.history.isEmpty())
    }

    @Test fun aPageSavedOfflineIsListedAndDeleted() {
        val (s, _, wv) = page("https://keep.example.com/")
        // The proxy makes saveWebArchive write a file and call back, which lets Save offline
        // record a single page for the URL.
        Engine(wv)
        s.menu("Save offline")
        val saved = Offline.pages.single { it.url == "https://keep.example.com/" }
        // The saved pages screen is opened by setting its flag directly.
        Ui.saved = true; s.frames(10)
        assertTrue(s.texts().toString(), s.has(saved.title))
        s.tap("Delete saved page ${saved.title}")
        assertTrue(Offline.pages.none { it.url == saved.url })
    }
}
