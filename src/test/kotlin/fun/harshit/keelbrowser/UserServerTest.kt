/*
 * Runs filter list refreshes and sync uploads against a local UserServer, with the token handed
 * out through the companion's content provider. setUp clears the store, points it at the server,
 * issues a token and parks the scheduled sync run an hour away, so the tests call SyncRuntime.work
 * themselves. tearDown turns sync off, swaps in an immediate run that finds it off, and closes the
 * server. Between them, the tests cover ETag revalidation, a missing token, uploads, a revoked
 * token, dwell time and the ordered backfill.
 */
package `fun`.harshit.keelbrowser

import android.os.Looper
import com.example.companion.CompanionApp
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.data.DownloadRec
import `fun`.harshit.keelbrowser.data.HistoryItem
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.filters.Filters
import `fun`.harshit.keelbrowser.sync.BrowserEvents
import `fun`.harshit.keelbrowser.sync.SyncRuntime
import `fun`.harshit.keelbrowser.tabs.Tabs
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import userserver.UserServer
import java.util.concurrent.TimeUnit

/** Filter lists and sync uploads against the user's server stand-in, with the token from the companion stand-in. */
@RunWith(RobolectricTestRunner::class)
class UserServerTest {
    private lateinit var server: UserServer
    private lateinit var token: String

    @Before fun setUp() {
        server = UserServer()
        // A fresh install's store, pointed at the stand-in server.
        BrowserEnv.store.prefs.edit().clear().commit()
        BrowserEnv.store.putString(SyncRuntime.K_SERVER, server.url)
        Robolectric.setupContentProvider(com.example.companion.ToolsProvider::class.java, "com.example.companion.tools")
        // The server issues the token and the companion provider hands it out, so refreshes and
        // uploads can sign in.
        token = server.issueToken()
        CompanionApp.token = token
        // The test runs SyncRuntime.work() itself, as SyncWorker would: a far-off run keeps WorkManager from
        // starting the worker meanwhile (later kicks keep the waiting run).
        SyncRuntime.kick(3_600, "sync-next")
    }

    @After fun tearDown() {
        SyncRuntime.enabled = false
        // Replaces the far-off run with one now, which finds sync off.
        SyncRuntime.kick(0, "sync-next")
        CompanionApp.token = null
        server.close()
    }

    /**
     * Reads the url field of an event's payload as plain text, or null when it is absent.
     */
    private fun url(e: UserServer.Event) = e.payload["url"]?.jsonPrimitive?.content

    /** Runs the upload as the worker and its follow-ups would, until nothing more is waiting. */
    private fun drain() { repeat(50) { if (!SyncRuntime.work()) return } }

    @Test fun filterRefreshStoresTheListsAndBlocksAListedHost() {
        Prefs.filtersOn = true
        // The host is published before the refresh. The first check must miss, and after the
        // update a subdomain of the host must be blocked.
        server.publishFilters(listOf("ads.tracker-test.example"))
        assertFalse(Filters.blocks("cdn.ads.tracker-test.example"))
        assertTrue(runBlocking { Filters.refresh() } is Filters.Result.Updated)
        assertTrue(Filters.blocks("cdn.ads.tracker-test.example"))
        assertFalse(Filters.blocks("news.example"))
        // The stored list's ETag makes the next check a 304.
        assertTrue(runBlocking { Filters.refresh() } is Filters.Result.NotModified)
        // The first request carried no ETag, recorded as an empty string; the second sent the
        // stored one.
        assertEquals("", server.filterRequests[0])
        assertTrue(server.filterRequests[1].isNotEmpty())
    }

    @Test fun refreshWithoutATokenSaysSo() {
        CompanionApp.token = null
        val r = runBlocking { Filters.refresh() }
        // Without a token the refresh fails before any request reaches the server.
        assertTrue((r as Filters.Result.Failed).why.startsWith("No server token yet"))
        assertTrue(server.filterRequests.isEmpty())
    }

    @Test fun bookmarkAndHistoryEventsAreUploadedAndTheQueueEmpties() {
        SyncRuntime.enabled = true
        // The count before the events is taken because others may already be queued; the two new
        // events raise it by at least 2.
        val before = SyncRuntime.queued()
        BrowserData.toggleBookmark("https://news.example/sync-bm", "A bookmark")
        BrowserData.addHistory(listOf(HistoryItem("https://docs.example/sync-hist", "A page", System.currentTimeMillis(), 2)))
        // Events are queued asynchronously, so waitFor polls until both are in.
        assertTrue(OtherApps.waitFor { SyncRuntime.queued() >= before + 2 })
        drain()
        // drain calls work up to 50 times and stops at the first false, which here leaves the
        // queue empty.
        assertEquals(0, SyncRuntime.queued())
        assertTrue(server.events.any { it.kind == BrowserEvents.BOOKMARK && url(it) == "https://news.example/sync-bm" })
        assertTrue(server.events.any { it.kind == BrowserEvents.HISTORY && url(it) == "https://docs.example/sync-hist" })
        // Every event carries this install's device id.
        assertTrue(server.events.all { it.device == SyncRuntime.device })
    }

    @Test fun aRefusedUploadIsCountedAndKept() {
        SyncRuntime.enabled = true
        // With the token revoked, the server refuses the upload. work returns false, the events
        // stay queued and the status counts them as refused, for example "1 waiting, 0 sent. 1
        // refused".
        server.revoke(token)
        val before = SyncRuntime.queued()
        BrowserData.toggleBookmark("https://news.example/refused", "Refused")
        assertTrue(OtherApps.waitFor { SyncRuntime.queued() > before })
        assertFalse(SyncRuntime.work())
        val waiting = SyncRuntime.queued()
        assertTrue(waiting > before)
        assertTrue(server.events.isEmpty())
        assertTrue(SyncRuntime.statusLine(), SyncRuntime.statusLine().contains("$waiting waiting, 0 sent. $waiting refused"))
    }

    @Test fun theTabInFrontAfterAClosedOneAccruesItsDwell() {
        SyncRuntime.enabled = true
        Screen()
        val stay = Tabs.open("https://stay.example.com/")
        val leave = Tabs.open("https://leave.example.com/")
        // Both visits start once the tabs settle; the dwell is wall-clock time.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        // Closing leave brings stay to the front. The 300 ms sleep is wall-clock time spent there,
        // so the VISITED event sent when stay closes must report at least 300 ms.
        Tabs.close(leave)
        Thread.sleep(300)
        Tabs.close(stay)
        drain()
        // last picks the final VISITED event for stay, the one sent after its time in front.
        val spent = server.events.last { it.kind == BrowserEvents.VISITED && url(it) == stay.url }.payload["time_spent_ms"]
        assertTrue("$spent", spent!!.jsonPrimitive.content.toLong() >= 300)
    }

    @Test fun backfillSendsExistingDataInItsStages() {
        // Data made while sync was off is not queued...
        val now = System.currentTimeMillis()
        // The history item is dated a minute back, and the download has id 4242.
        BrowserData.addHistory(listOf(HistoryItem("https://old.example/history", "Old page", now - 60_000, 1)))
        BrowserData.toggleBookmark("https://old.example/bookmark", "Old bookmark")
        BrowserData.addDownload(DownloadRec(4242L, "old.pdf", "https://old.example/old.pdf", now))
        // ...the backfill sends it once sync is on.
        SyncRuntime.enabled = true
        // resend queues the existing history, bookmarks and downloads, which must reach the server
        // in that order.
        SyncRuntime.resend()
        drain()
        assertEquals(0, SyncRuntime.queued())
        // at gives the index of the first event with the given kind and url, or -1 if there is
        // none. The h, b, d comparison therefore checks both presence and stage order.
        val at = { kind: String, u: String -> server.events.indexOfFirst { it.kind == kind && url(it) == u } }
        val h = at(BrowserEvents.HISTORY, "https://old.example/history")
        val b = at(BrowserEvents.BOOKMARK, "https://old.example/bookmark")
        val d = at(BrowserEvents.DOWNLOAD, "https://old.example/old.pdf")
        assertTrue("$h $b $d", h >= 0 && h < b && b < d)
        // Once the queue is drained, the status no longer reports the backfill as running.
        assertFalse(SyncRuntime.statusLine().contains("Sending existing data"))
    }
}
