/*
 * Drives the browser activity through framework paths around it: a document picker result that
 * imports a backup, leaving during a fullscreen custom view, closing with clear-on-exit set, and a
 * failed passkey message sent by the page. Screen wraps the activity and its controller, and
 * TestApp.view gives a tab's WebView. The qualifiers fix a 411 by 891 dp screen, so tapped
 * controls lay out at a known size.
 */
package `fun`.harshit.keelbrowser

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebChromeClient
import androidx.webkit.JavaScriptReplyProxy
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebViewCompat
import `fun`.harshit.keelbrowser.data.BookmarkIo
import `fun`.harshit.keelbrowser.data.Bookmark
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.tabs.Tabs
import `fun`.harshit.keelbrowser.web.ReadingList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class LifecycleTest {
    @Before fun start() = TestApp.fresh()

    @Test fun aBackupFileIsImportedThroughThePicker() {
        val s = Screen()
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "backup.json")
        // The backup holds one bookmark in the browser's own format, and this file's URI is what
        // the picker hands back below.
        file.writeText(BookmarkIo.toBackup(listOf(Bookmark("https://imported.example.com/", "Imported", 1L)), emptyList(), emptyMap(), "[]"))
        s.activity.importFile()
        val picker = shadowOf(s.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        // The import may finish after the result arrives, so waitFor idles the main looper for up
        // to 5 s until the bookmark shows.
        shadowOf(s.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        assertTrue(OtherApps.waitFor { BrowserData.isBookmarked("https://imported.example.com/") })
    }

    @Test fun leavingDuringFullscreenVideoEntersPictureInPicture() {
        val s = Screen()
        val wv = TestApp.view(Tabs.open("https://video.example.com/"))
        wv.webChromeClient!!.onShowCustomView(View(s.activity), object : WebChromeClient.CustomViewCallback {
            override fun onCustomViewHidden() {}
        })
        // With a custom view showing, leaving the activity must switch it to picture-in-picture.
        s.controller.userLeaving()
        assertTrue(s.activity.isInPictureInPictureMode)
    }

    @Test fun clearOnExitClearsHistoryWhenTheBrowserCloses() {
        // The flag is set before the screen starts and reset at the end, since prefs outlive a
        // test.
        Prefs.clearOnExit = true
        val s = Screen()
        BrowserData.visit("https://gone.example.com/", "Gone")
        s.activity.finish()
        // finish() comes before destroy so the activity is finishing when it is torn down, which
        // is the case clear-on-exit acts on.
        s.controller.pause().stop().destroy()
        assertTrue(BrowserData.history.none { it.url == "https://gone.example.com/" })
        Prefs.clearOnExit = false
    }

    @Test fun aFailedPasskeyOffersChromeAndReadLaterSavesThePage() {
        val s = Screen()
        val wv = TestApp.view(Tabs.open("https://login.example.com/"))
        // The page's message reports a failed get with NotAllowedError, and the true flag marks it
        // as coming from the main frame.
        WebViewCompat.listener(wv, "KeelPasskey")!!.onPostMessage(wv, WebMessageCompat("""{"op":"get","err":"NotAllowedError"}"""),
            Uri.parse("https://login.example.com"), true, JavaScriptReplyProxy())
        s.frames(5)
        s.tap("Open in Chrome")
        // The app-level shadow records the activity started by the tap; it must target the
        // expected package and carry the page URL.
        val chrome = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.android.chrome", chrome.`package`)
        assertEquals("https://login.example.com/", chrome.dataString)
        // Waiting 80 frames lets the menu settle before Read later is tapped.
        s.tap("Browser menu"); s.frames(80)
        s.tap("Read later")
        assertTrue(ReadingList.contains("https://login.example.com/"))
    }
}
