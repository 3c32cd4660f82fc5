/*
 * Checks three things. A page reported as finished becomes the newest history entry. A new
 * bookmark raises the sync queue count. A bookmark whose title holds markup characters survives
 * both the backup text and the Netscape HTML export when read back through BookmarkIo.parse.
 */
package `fun`.harshit.keelbrowser

import `fun`.harshit.keelbrowser.data.BookmarkIo
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.sync.SyncRuntime
import `fun`.harshit.keelbrowser.tabs.Tabs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    @Before fun start() = TestApp.fresh()

    @Test fun aFinishedPageIsHistoryAndABookmarkIsQueuedForSync() {
        // Sync is switched on before the baseline count is read, because the later check needs the
        // queue to grow past that baseline.
        SyncRuntime.enabled = true
        val before = SyncRuntime.queued()
        val t = Tabs.open("https://example.com/read")
        val wv = TestApp.view(t)
        wv.webViewClient.onPageFinished(wv, "https://example.com/read")
        assertEquals("https://example.com/read", BrowserData.history.first().url)
        assertTrue(BrowserData.toggleBookmark("https://example.com/read", "Read"))
        assertTrue(BrowserData.isBookmarked("https://example.com/read"))
        val until = System.currentTimeMillis() + 5_000
        // The queue may grow off the test thread, so it is polled every 20 ms for at most 5,000 ms
        // before the final assert decides.
        while (SyncRuntime.queued() <= before && System.currentTimeMillis() < until) Thread.sleep(20)
        assertTrue(SyncRuntime.queued() > before)
    }

    @Test fun aBackupExportsAndImportsBack() {
        // The angle brackets in the title must come back unchanged from both formats, so each
        // format must keep them intact.
        BrowserData.toggleBookmark("https://example.com/kept", "Kept <one>")
        val text = BookmarkIo.toBackup(BrowserData.bookmarks.toList(), BrowserData.history.toList(), emptyMap(), "[]")
        val back = BookmarkIo.parse(text)
        assertNotNull(back)
        assertTrue(back!!.bookmarks.any { it.url == "https://example.com/kept" && it.title == "Kept <one>" })
        // The same parse call reads the HTML export as well as the backup text, returning
        // bookmarks in the same shape.
        val html = BookmarkIo.toNetscape(BrowserData.bookmarks.toList())
        assertTrue(BookmarkIo.parse(html)!!.bookmarks.any { it.title == "Kept <one>" })
    }
}
