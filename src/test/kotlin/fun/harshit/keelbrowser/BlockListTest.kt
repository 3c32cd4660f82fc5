/*
 * Tests the user's blocklist: blocking a site, holding a navigation to it until the user answers,
 * and importing and exporting host lists. Before each test the list is emptied, so every match and
 * count comes from the test alone.
 */
package `fun`.harshit.keelbrowser

import `fun`.harshit.keelbrowser.guard.BlockEngine
import `fun`.harshit.keelbrowser.guard.Blocklist
import `fun`.harshit.keelbrowser.tabs.Tabs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BlockListTest {
    @Before fun start() {
        TestApp.fresh()
        // Walks a copy of the items, so removing entries does not change the list being iterated.
        Blocklist.items.toList().forEach { Blocklist.remove(it.host) }
    }

    @Test fun aBlockedSiteAsksBeforeItOpensAndCanBeAllowedAgain() {
        assertTrue(BlockEngine.userBlock("https://Games.example/play", Tabs.active))
        // The host is lowercased when blocked, and the entry covers its subdomains, so
        // m.games.example matches games.example.
        assertEquals("games.example", Blocklist.match("m.games.example"))
        val t = Tabs.active!!
        Tabs.go(t, "https://m.games.example/level")
        // The navigation is held rather than loaded: the tab's url stays empty and BlockEngine.ask
        // records the blocked host.
        assertTrue(t.url.isEmpty())
        assertEquals("m.games.example", BlockEngine.ask?.host)
        // Answering "unblock" removes the entry and then loads the URL that was held.
        BlockEngine.answer(BlockEngine.ask!!, "unblock")
        assertNull(Blocklist.match("m.games.example"))
        assertEquals("https://m.games.example/level", TestApp.lastLoaded(t))
    }

    @Test fun aListImportsAndExportsAndRefusesWhatIsNotASite() {
        val r = Blocklist.importText("0.0.0.0 ads.example\nnews.example\nnot a host\ncom\n")
        assertEquals(listOf("ads.example", "news.example"), r.hosts.sorted())
        assertEquals(2, r.invalid)
        val text = Blocklist.exportText()
        assertTrue("ads.example" in text && "news.example" in text)
        // Blocking localhost is refused and returns false; the tab argument may be null.
        assertFalse(BlockEngine.userBlock("localhost", null))
    }
}
