/*
 * Exercises filter-list parsing and host matching, then the userscript path from staging through
 * install to injection. The filter test feeds JSON to FilterParser, builds a FilterIndex from the
 * result and checks host matching. The plugin test stages a script, confirms it, opens a matching
 * tab and checks that the script is registered at document start and matched per page.
 * TestApp.fresh runs before each test, so plugins and tabs start out empty.
 */
package `fun`.harshit.keelbrowser

import androidx.webkit.WebViewCompat
import `fun`.harshit.keelbrowser.filters.FilterIndex
import `fun`.harshit.keelbrowser.filters.FilterParser
import `fun`.harshit.keelbrowser.plugins.Plugins
import `fun`.harshit.keelbrowser.tabs.Tabs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PluginsFiltersTest {
    @Before fun start() = TestApp.fresh()

    @Test fun aFilterListIsParsedAndItsHostsBlocked() {
        // The version comes in as the string "3" but is read as 3L. Of the two hosts, only the
        // ||...^ rule is kept, so the size is 1. Its mixed case still matches the lower-case
        // subdomain below.
        val data = FilterParser.parse("""{"version":"3","hosts":["||Tracker.Example.net^","bad/path"],"cosmetic":{"generic":[".ad"]}}""")
        assertNotNull(data)
        assertEquals(3L, data!!.version)
        assertEquals(1, data.hosts.size)
        val index = FilterIndex.from(data)
        assertTrue(index.blockHosts.matches("cdn.tracker.example.net"))
        // The listed host matches its subdomains but not its parent domain.
        assertFalse(index.blockHosts.matches("example.net"))
        // A top-level JSON array, rather than an object, parses to null.
        assertNull(FilterParser.parse("[1,2]"))
    }

    private val script = """
        // ==UserScript==
        // @name Hello
        // @match https://*.example.com/*
        // @noframes
        // ==/UserScript==
        document.title = 'hi';
    """.trimIndent()

    @Test fun aUserscriptIsReviewedInstalledAndInjectedOnMatchingPages() {
        // stage returns null on success and an error message otherwise. The parsed plugin waits in
        // staged until confirmInstall.
        assertNull(Plugins.stage(script, "paste"))
        val staged = Plugins.staged!!.plugin
        assertEquals("Hello", staged.name)
        assertEquals(listOf("https://*.example.com/*"), staged.matches)
        assertTrue(staged.noFrames)
        Plugins.confirmInstall()
        // A tab opened after the install gets the script added to its WebView as a document-start
        // script.
        val t = Tabs.open("https://www.example.com/")
        val wv = TestApp.view(t)
        assertTrue(WebViewCompat.documentStartScripts(wv).any { "document.title = 'hi'" in it })
        assertEquals(listOf("Hello"), Plugins.forPage("https://www.example.com/a").map { it.name })
        // The wildcard covers subdomains of example.com but not another domain.
        assertTrue(Plugins.forPage("https://example.org/").isEmpty())
        assertEquals("The script has no @name.", Plugins.stage(script.replace("// @name Hello\n", ""), "paste"))
        // JSON input is read as a plugin, where keel_plugin must be 1; an array value is refused
        // with this message.
        assertEquals("Not a Keel plugin: the JSON needs \"keel_plugin\": 1.", Plugins.stage("""{"keel_plugin":[1]}""", "paste"))
    }
}
