/*
 * Drives the Compose UI through Screen on a fixed-size display. It checks the settings pages, the
 * new tab page, site info, the app lock, the site theme and VPN sheets, and the blocked sites
 * screen. Each test opens a sheet or page by setting a Ui flag and renders frames so that it
 * appears. It then taps and types, and asserts on both the screen's texts and the stores behind
 * them: Prefs, BrowserData, Blocklist and SyncRuntime. Tests that change shared flags or lists set
 * them back, at their end or in close.
 */
package `fun`.harshit.keelbrowser

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.view.WindowManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.example.keelvpn.KeelVpn
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.guard.Blocklist
import `fun`.harshit.keelbrowser.sync.SyncRuntime
import `fun`.harshit.keelbrowser.tabs.Tabs
import `fun`.harshit.keelbrowser.ui.AppLock
import `fun`.harshit.keelbrowser.ui.Ui
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

/**
 * A fixed 411 by 891 dp screen keeps tap positions, and which rows fit in view, the same on every
 * run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SettingsAndSiteUiTest {
    @Before fun start() = TestApp.fresh()

    // fresh() leaves these open flags and the lock as they are: close them for the next test.
    @After fun close() {
        Ui.infoSheet = false; Ui.themeSheet = false; Ui.vpnSheet = false; Ui.audit = false; Ui.blockedSites = false
        AppLock.locked = false; AppLock.bookmarksOk = false; Prefs.lockOpen = false; Prefs.lockBookmarks = false
    }

    /**
     * Opens settings and waits ten frames, then taps the page's row. last = true picks the
     * settings copy over any matching text drawn beneath it, and ten more frames let the page
     * show.
     */
    private fun settings(page: String): Screen = Screen().apply { Ui.settings = true; frames(10); tap(page, last = true); frames(10) }

    @Test fun aVisitedSiteShowsOnTheNewTabPageAndAShortcutAddedInSettingsSearches() {
        // The visit is recorded before the screen starts, so the new tab page lists it.
        BrowserData.visit("https://visited.example.com/", "Visited Site")
        val s = settings("Search")
        s.tapIn("Add a shortcut"); s.frames(20)
        // field counts from the last text field, so field(1) takes the shortcut's keyword and
        // field(0) its URL template, where %s stands for the query.
        s.field(1); s.type("wk")
        s.field(0); s.type("wiki.example.org/?q=%s")
        s.tap("Add", last = true)
        // Closing settings shows the new tab page that lay behind it.
        Ui.settings = false; s.frames(10)
        assertTrue(s.has("Visited Site"))
        s.tap("Visited Site")
        val tab = Tabs.active!!
        assertEquals("https://visited.example.com/", TestApp.lastLoaded(tab))
        s.tap("example.com")
        s.type("wk kotlin")
        s.press(Key.Enter)
        assertEquals("https://wiki.example.org/?q=kotlin", TestApp.lastLoaded(tab))
    }

    @Test fun siteInfoCopiesACleanLinkAndTheAuditRevokesARememberedCamera() {
        // Turned off so the tab keeps utm_source in its URL. The clean link copied from site info
        // must still drop it and keep id=3.
        Prefs.stripTracking = false
        val s = Screen()
        Tabs.open("https://shop.example.com/item?id=3&utm_source=news")
        // A remembered camera grant on another site gives the audit an entry to list.
        BrowserData.updateSite("meet.example.net") { it.copy(perms = mapOf("camera" to true)) }
        // Eighty frames of 50 ms each, four seconds of scene time, let the sheet finish opening.
        Ui.infoSheet = true; s.frames(80)
        assertTrue(s.has("Connection is encrypted"))
        s.tapIn("Copy clean link")
        val cm = s.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://shop.example.com/item?id=3", cm.primaryClip!!.getItemAt(0).text.toString())
        Ui.infoSheet = false; s.frames(80)
        Ui.audit = true; s.frames(10)
        // The audit lists the site by its domain and hides the empty-state text while any choice
        // is saved.
        assertTrue(s.has("example.net") && !s.has("No saved choices"))
        s.tap("Revoke")
        assertTrue(BrowserData.site("meet.example.net").perms.isEmpty() && s.has("No saved choices"))
    }

    @Test fun theAppLocksAfterTimeAwayWithASecureWindowAndGatesBookmarks() {
        // Biometrics must report as available for the lock to show a prompt.
        Shadow.extract<ShadowBiometricManager>(RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        Prefs.lockBookmarks = true
        BrowserData.toggleBookmark("https://kept.example.com/", "Kept Bookmark")
        val s = Screen()
        // Set after the first start, so only the return from the background below is tested.
        Prefs.lockOpen = true
        s.controller.pause().stop()
        // leftAt is private. Backdating it by 120 000 ms, two minutes, makes the resume look like
        // a return after time away.
        AppLock::class.java.getDeclaredField("leftAt").apply { isAccessible = true }.setLong(AppLock, System.currentTimeMillis() - 120_000)
        s.controller.restart().resume(); s.frames()
        assertTrue(s.has("Keel Browser is locked"))
        // While locked, the window carries FLAG_SECURE, which keeps its content out of screenshots
        // and the recent apps view.
        assertTrue(s.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        // A successful prompt removes the lock cover.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully(); s.frames()
        assertFalse(s.has("Keel Browser is locked"))
        s.tap("Bookmarks"); s.frames(20)
        // With lockBookmarks on, the panel hides its entries until a second prompt succeeds.
        assertTrue(s.has("Bookmarks are locked") && !s.has("Kept Bookmark"))
        s.tap("Unlock")
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully(); s.frames()
        assertTrue(s.has("Kept Bookmark"))
    }

    @Test fun theLockCoverTakesATapMeantForTheTabCounterUnderIt() {
        val s = Screen()
        AppLock.locked = true; s.frames()
        // "1" is the tab counter's text for the single restored tab. The tap must land on the lock
        // cover instead of opening the tab panel.
        s.tap("1")
        assertFalse(Ui.panelOpen)
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully(); s.frames()  // ends the prompt the cover asked for
    }

    @Test fun theSiteThemeSheetSetsTheSitesMode() {
        val s = Screen()
        Tabs.open("https://read.example.com/")
        Ui.themeSheet = true; s.frames(80)
        // last = true picks the option in the sheet on top. The choice is stored for the host as
        // "dark".
        s.tap("Always dark", last = true)
        assertEquals("dark", BrowserData.site("read.example.com").theme)
    }

    @Test fun theVpnSheetShowsTheStatusAndDisconnects() {
        // Sets up the VPN package as installed, with its ConnectActivity and its tools provider
        // registered under its authority. It then connects it to a named server before the screen
        // starts.
        OtherApps.signBrowser(); OtherApps.newProcess()
        val connect = "${KeelVpn.PKG}.ConnectActivity"
        OtherApps.install(KeelVpn.PKG, OtherApps.OWNER_KEY, connect)
        Robolectric.setupContentProvider(com.example.keelvpn.ToolsProvider::class.java, "com.example.keelvpn.tools")
        KeelVpn.reset(); KeelVpn.server = "vpn-home.example"; KeelVpn.ownerConnect()
        val s = Screen()
        Ui.vpnSheet = true
        // waitFor retries, rendering one frame per try, until both the status and the server name
        // show.
        assertTrue(OtherApps.waitFor { s.frames(1); s.has("Connected") && s.has("vpn-home.example") })
        s.tapIn("Disconnect")
        assertTrue(OtherApps.waitFor { s.frames(1); s.has("Disconnected") })
        OtherApps.newProcess()
    }

    @Test fun theSettingsPagesOpenAndChangeWhatTheySay() {
        // The page's WebView is made first, so the text zoom change below can be checked on it.
        val page = TestApp.view(Tabs.open("https://text.example.com/"))
        val s = settings("General")
        s.tap("Address bar at the bottom")
        assertTrue(Prefs.barBottom)
        // Back from each page returns to the settings list, so every pass of the loop starts from
        // there. Inside the loop, page is the settings page name, shadowing the WebView of the
        // same name used after it.
        for ((page, says) in listOf("Privacy" to "Shields", "Search" to "Search shortcuts", "Sessions & logins" to "Offer to save logins", "Advanced" to "Keel VPN")) {
            s.activity.onBackPressed(); s.frames(10)
            s.tap(page, last = true); s.frames(10)
            assertTrue(page, s.has(says))
        }
        s.activity.onBackPressed(); s.frames(10)
        s.tap("Appearance"); s.frames(10)
        // Larger text sets the zoom to 110, both in Prefs and on the open tab's WebView.
        s.tap("Larger text")
        assertEquals(110, Prefs.textZoom)
        assertEquals(110, page.settings.textZoom)
        s.activity.onBackPressed(); s.frames(10)
        s.tap("Downloads", last = true); s.frames(10)
        s.tap("Export a full backup")
        // The backup asks the system for a file to create, which shows up as the next activity
        // started for a result.
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, shadowOf(s.activity).nextStartedActivityForResult.intent.action)
        Prefs.barBottom = false
    }

    @Test fun refreshingTheFilterListsWithoutATokenSaysSo() {
        val s = settings("Privacy")
        s.tapIn("Refresh now")
        // The refresh ends asynchronously; with no sign-in token, its result is this message.
        assertTrue(OtherApps.waitFor { s.frames(1); s.has("No server token yet") })
    }

    @Test fun privacyTurnsOffHiddenLayersAndOpensTheBlockedSites() {
        val s = settings("Privacy")
        // Tapping the row turns the switch off; it is turned back on before the test ends.
        s.tapIn("Hidden layers")
        assertFalse(Prefs.guardLayers)
        s.tapIn("Blocked sites")
        assertTrue(Ui.blockedSites)
        Prefs.guardLayers = true
    }

    @Test fun backOnBlockedSitesFromPrivacyShowsPrivacyAgainAndLeavesThePageAlone() {
        val view = TestApp.view(Tabs.open("https://example.com/a"))
        val sv = shadowOf(view)
        // Two history entries give the page somewhere to go back to, so the test can see whether
        // back reaches the WebView.
        sv.pushEntryToHistory("https://example.com/a"); sv.pushEntryToHistory("https://example.com/b")
        sv.webViewClient.doUpdateVisitedHistory(view, "https://example.com/b", false)
        val s = settings("Privacy")
        s.tapIn("Blocked sites"); s.frames(10)
        s.activity.onBackPressed(); s.frames(10)
        assertFalse(Ui.blockedSites)
        assertTrue(Ui.settings && s.has("Shields"))
        // No goBack reached the page: back closed only the blocked sites screen.
        assertEquals(0, sv.goBackInvocations)
    }

    @Test fun theSyncSwitchTurnsSendingOnAndShowsItsStatus() {
        val s = settings("General")
        s.tapIn("Send data to my server")
        assertTrue(SyncRuntime.enabled)
        assertTrue(s.has(SyncRuntime.server()) && s.has("Waiting for the Keel sign-in token"))
        SyncRuntime.enabled = false
    }

    @Test fun theBlockedSitesScreenAddsAndRemovesWithUndo() {
        val s = Screen()
        Ui.blockedSites = true; s.frames(10)
        // With only the blocked sites screen open, field(0) is its host field.
        s.field(0); s.type("games.example")
        s.tap("Block")
        assertTrue(Blocklist.items.any { it.host == "games.example" })
        // Tapping the entry opens its sheet. Removing the host offers an Undo that puts it back.
        s.tap("games.example"); s.frames(80)
        s.tap("Remove from the list", last = true)
        assertFalse(Blocklist.items.any { it.host == "games.example" })
        s.frames(10)
        s.tap("Undo")
        assertTrue(Blocklist.items.any { it.host == "games.example" })
        Blocklist.remove("games.example")
    }
}
