/*
 * Checks the state the application starts in and that the tab session survives a save and restore
 * through Tabs.
 */
package `fun`.harshit.keelbrowser

import `fun`.harshit.keelbrowser.data.Blocker
import `fun`.harshit.keelbrowser.tabs.Tabs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Before fun start() = TestApp.fresh()

    @Test fun startsWithOneBlankTabAndTheBlocklist() {
        assertTrue(RuntimeEnvironment.getApplication() is KeelBrowserApp)
        // A fresh start holds exactly one tab, and it is blank.
        assertEquals(1, Tabs.tabs.size)
        assertTrue(Tabs.tabs[0].isBlank)
        assertTrue(Blocker.isBlocked("ads.doubleclick.net"))
    }

    @Test fun sessionIsRestoredOnTheNextStart() {
        Tabs.open("https://example.com/a")
        Tabs.open("https://example.org/b")
        Tabs.saveNow()
        Tabs.tabs.clear()
        // Only the in-memory list was cleared, so restore has to rebuild it from the saved copy:
        // the blank start tab with url "" comes first, then the opened tabs in order, and the last
        // one opened is active again.
        Tabs.restore()
        assertEquals(listOf("", "https://example.com/a", "https://example.org/b"), Tabs.tabs.map { it.url })
        assertEquals("https://example.org/b", Tabs.active?.url)
    }
}
