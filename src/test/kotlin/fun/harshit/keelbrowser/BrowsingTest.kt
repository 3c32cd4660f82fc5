/*
 * Checks how typed text turns into a load in a tab: addresses gain a scheme, words go to the
 * search engine or a keyword shortcut, and tracking parameters can be stripped. Also covers
 * reopening a closed tab from Tabs.recentlyClosed.
 */
package `fun`.harshit.keelbrowser

import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.data.Target
import `fun`.harshit.keelbrowser.data.Url
import `fun`.harshit.keelbrowser.tabs.Tabs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrowsingTest {
    @Before fun start() = TestApp.fresh()

    @Test fun anAddressLoadsInTheTabsWebView() {
        val t = Tabs.open("example.com/path")
        // Text with a dot and a path is an address, and https is added.
        assertEquals("https://example.com/path", TestApp.lastLoaded(t))
    }

    @Test fun wordsSearchWithTheEngineAndAKeywordUsesItsShortcut() {
        Prefs.engine = "duckduckgo"
        val s = Tabs.open("red leaves")
        assertTrue(TestApp.lastLoaded(s)!!.startsWith("https://duckduckgo.com/"))
        // Words are searched with the chosen engine, the space sent as "+".
        assertTrue(TestApp.lastLoaded(s)!!.contains("red+leaves"))
        val w = Tabs.open("w cats")
        // A leading "w" keyword uses its own search URL with the rest of the text.
        assertEquals("https://en.wikipedia.org/w/index.php?search=cats", TestApp.lastLoaded(w))
    }

    @Test fun typedTextIsAnAddressOrASearch() {
        assertTrue(Url.classify("example.com") is Target.Go)
        // A host with a port counts as an address.
        assertTrue(Url.classify("localhost:8080") is Target.Go)
        // A .local name is an address loaded over plain http, not https.
        assertEquals(Target.Go("http://nas.home.local"), Url.classify("nas.home.local"))
        assertTrue(Url.classify("how to cook") is Target.Search)
        // One word with no dot is a search, not a host.
        assertTrue(Url.classify("cats") is Target.Search)
    }

    @Test fun aClosedTabCanBeReopened() {
        val t = Tabs.open("https://example.com/closed")
        Tabs.close(t)
        assertFalse(Tabs.tabs.any { it.url == "https://example.com/closed" })
        // reopenClosed returns true, makes the tab active again and takes it off recentlyClosed,
        // which held only this tab.
        assertTrue(Tabs.reopenClosed())
        assertEquals("https://example.com/closed", Tabs.active?.url)
        assertTrue(Tabs.recentlyClosed.isEmpty())
    }

    @Test fun trackingParametersAreStrippedBeforeLoading() {
        Prefs.stripTracking = true
        // With stripTracking on, utm_source and fbclid are removed and id is kept.
        val t = Tabs.open("https://example.com/?id=7&utm_source=x&fbclid=y")
        assertEquals("https://example.com/?id=7", TestApp.lastLoaded(t))
    }
}
