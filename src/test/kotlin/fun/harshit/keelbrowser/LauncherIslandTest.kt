package `fun`.harshit.keelbrowser

import android.app.DownloadManager
import android.content.Context
import android.content.IntentFilter
import com.example.studylauncher.IslandReceiver
import com.example.studylauncher.Islands
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.web.WebFactory
import island.Island
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDownloadManager

/** A download's progress on the launcher stand-in's island. */
@RunWith(RobolectricTestRunner::class)
class LauncherIslandTest {
    @Before fun setUp() {
        OtherApps.install(Islands.PKG)
        // The launcher's receiver, registered as its manifest would have it.
        BrowserEnv.app.registerReceiver(IslandReceiver(), IntentFilter(Island.ACTION), Context.RECEIVER_EXPORTED)
        Islands.reset()
    }

    @Test fun aDownloadsProgressIsPublishedAndEnded() {
        val app = BrowserEnv.app
        WebFactory.downloadUrl(Tab(7101, false), "https://files.example/report.pdf")
        val id = BrowserData.downloads.first { it.url == "https://files.example/report.pdf" }.id
        val dm = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val req = Shadow.extract<ShadowDownloadManager.ShadowRequest>(shadowOf(dm).getRequest(id))
        req.status = DownloadManager.STATUS_RUNNING; req.totalSize = 1000; req.bytesSoFar = 250
        // Robolectric's download rows start with no status, which the island reads as finished; a real row
        // starts pending. Tracking it again once it runs is what the first read would have seen.
        DownloadIsland.track(app, id, "report.pdf", false)

        assertTrue(OtherApps.waitFor { Islands.current(app.packageName) != null })
        val shown = Islands.current(app.packageName)!!
        assertEquals("Downloading report.pdf", shown.title)
        assertEquals("25%", shown.text)

        req.bytesSoFar = 800
        assertTrue(OtherApps.waitFor { Islands.current(app.packageName)?.text == "80%" })
        req.status = DownloadManager.STATUS_SUCCESSFUL; req.bytesSoFar = 1000
        assertTrue(OtherApps.waitFor { Islands.current(app.packageName) == null })
        val src = app.packageName
        assertEquals(listOf("$src:publish", "$src:update", "$src:end"), Islands.ops)
    }
}
