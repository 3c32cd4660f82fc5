/*
 * Compose UI tests on a fixed-size screen, driven through Screen by tapping text or descriptions,
 * typing, pressing keys and advancing frames. Results are read from the shared Tabs, Prefs,
 * BrowserData and Ui state. Page history is faked on the tab's WebView shadow, and
 * doUpdateVisitedHistory is fired so the app sees the change before back is pressed.
 */
package `fun`.harshit.keelbrowser

import androidx.compose.ui.input.key.Key
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.tabs.Tabs
import `fun`.harshit.keelbrowser.ui.Ui
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * Fixes the screen at 411 by 891 dp, so the layout and what fits on screen are the same on every
 * run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class BrowserUiTest {
    @Before fun start() = TestApp.fresh()

    /** The README's start command: the first screen, as a picture in target/first-screen.png. */
    @Test fun startsIntoTheNewTabPage() {
        val s = Screen()
        s.shot(File("target/first-screen.png"))
        assertTrue(s.has("New tab") && s.has("Search or enter address") && s.has("Favorites"))
    }

    @Test fun anAddressTypedInTheAddressBarLoadsAndASearchGoesToTheEngine() {
        // The engine is set before the screen is built, so the search URL is known.
        Prefs.engine = "duckduckgo"
        val s = Screen()
        s.tap("Search or enter address")
        s.type("example.com")
        s.press(Key.Enter)
        val tab = Tabs.active!!
        // A bare host gets https and no trailing slash.
        assertEquals("https://example.com", TestApp.lastLoaded(tab))
        // After loading, the address bar shows "example.com", which is tapped to edit it again.
        s.tap("example.com")
        s.type("kittens")
        s.press(Key.Enter)
        // A single word with no dot is searched, sent as the q parameter.
        assertEquals("https://duckduckgo.com/?q=kittens", TestApp.lastLoaded(tab))
    }

    @Test fun backAfterAPageVisitGoesBack() {
        val s = Screen()
        val tab = Tabs.open("https://example.com/a")
        val view = TestApp.view(tab)
        val sv = shadowOf(view)
        sv.pushEntryToHistory("https://example.com/a"); sv.pushEntryToHistory("https://example.com/b")
        // The two pushed entries give the page somewhere to go back to; firing the history update
        // tells the app, and frames lets the UI catch up.
        sv.webViewClient.doUpdateVisitedHistory(view, "https://example.com/b", false)
        s.frames()
        s.activity.onBackPressed()
        // Back goes to the WebView's goBack exactly once.
        assertEquals(1, sv.goBackInvocations)
    }

    @Test fun backOnSavedPagesClosesItAndLeavesThePagesHistoryAlone() {
        val s = Screen()
        val tab = Tabs.open("https://example.com/a")
        val view = TestApp.view(tab)
        val sv = shadowOf(view)
        s.frames()
        // Eighty frames give the menu sheet time to finish opening.
        s.tap("Browser menu"); s.frames(80)
        s.tapIn("Saved pages"); s.frames(10)
        // The history changes while Saved pages is open.
        sv.pushEntryToHistory("https://example.com/a"); sv.pushEntryToHistory("https://example.com/a?reading=2")
        sv.webViewClient.doUpdateVisitedHistory(view, "https://example.com/a?reading=2", false)
        s.frames(10)
        s.activity.onBackPressed(); s.frames(10)
        // Back must close Saved pages and leave the page's history alone, so goBack is never
        // called.
        assertFalse(Ui.saved)
        assertEquals(0, sv.goBackInvocations)
    }

    @Test fun thePageMenuBookmarksAndDuplicates() {
        val s = Screen()
        Tabs.open("https://example.com/menu")
        s.frames()
        s.tap("Browser menu")
        s.frames(80)
        s.tap("Bookmark")
        assertTrue(BrowserData.isBookmarked("https://example.com/menu"))
        s.frames(80)
        s.tap("Browser menu"); s.frames(80)
        // Duplicate opens a second tab with the same URL.
        s.tap("Duplicate")
        assertEquals(2, Tabs.tabs.count { it.url == "https://example.com/menu" })
    }

    @Test fun theTabSwitcherShowsTheTabsAndClosesOne() {
        val s = Screen()
        Tabs.open("https://example.com/one")
        s.frames(5)
        // The tab switcher button is labelled with the number of tabs, so tapping that number
        // opens the switcher.
        s.tap("${Tabs.tabs.size}")
        s.frames(10)
        // The screen's texts are the failure message, to show what was on screen.
        assertTrue(s.texts().toString(), s.has("example.com/one"))
        // The close button's description is "Close " plus the address without its scheme.
        s.tap("Close example.com/one")
        assertFalse(Tabs.tabs.any { it.url == "https://example.com/one" })
    }

    @Test fun settingsChangeTheSearchEngine() {
        Prefs.engine = "duckduckgo"
        val s = Screen()
        // The menu's Settings tile sits below the fold of its sheet; it sets this flag.
        Ui.settings = true; s.frames(10)
        s.tap("Engine, suggestions, shortcuts"); s.frames(10)
        s.tap("Google")
        // Tapping Google stores the engine's key, "google".
        assertEquals("google", Prefs.engine)
    }
}
