/*
 * Drives MainActivity through Robolectric with intents and a recorded crash, then checks the
 * outcome in the shared Tabs and ReadingList state, the session store and the shown views. Each
 * test starts from TestApp.fresh(). launch builds each activity through its full setup lifecycle,
 * and views flattens the window's view tree so the tests can search it for text and buttons. In
 * the crash test the order matters: the thread throws and is joined before launch, so the activity
 * starts with a crash already recorded.
 */
package `fun`.harshit.keelbrowser

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import `fun`.harshit.keelbrowser.tabs.Tabs
import `fun`.harshit.keelbrowser.web.ReadingList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ActivityTest {
    @Before fun start() = TestApp.fresh()

    private fun launch(i: Intent) = Robolectric.buildActivity(MainActivity::class.java, i).setup()

    /**
     * Walks the tree depth first, each parent before its children, and a view that is not a
     * ViewGroup yields only itself; a layout holding two buttons gives three views.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test fun deepLinksAndSharedTextOpenSearchOrSaveForLater() {
        // The url parameter is percent-encoded and the check expects it decoded, with incognito=1
        // marking the new tab incognito.
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("keelbrowser://open?url=https%3A%2F%2Fexample.com%2Fdeep&incognito=1")))
        assertTrue(Tabs.tabs.any { it.url == "https://example.com/deep" && it.incognito })
        // The shared text has spaces around it, and the check expects the trimmed address in a
        // normal tab.
        launch(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, " https://example.org/shared "))
        assertTrue(Tabs.tabs.any { it.url == "https://example.org/shared" && !it.incognito })
        // A later link saves the page to the reading list and opens no tab for it.
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("keelbrowser://later?url=https%3A%2F%2Fexample.net%2Fl&title=Later")))
        assertTrue(ReadingList.contains("https://example.net/l"))
        assertTrue(Tabs.tabs.none { it.url == "https://example.net/l" })
    }

    @Test fun pauseSavesTheSession() {
        val c = launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/kept")))
        // Pausing the activity has to write the tab list under the "tabs" key.
        c.pause()
        assertTrue(BrowserEnv.store.read("tabs")!!.contains("https://example.com/kept"))
    }

    @Test fun afterACrashTheReportShowsAndTryAgainOpensTheBrowser() {
        val crash = Thread { throw IllegalStateException("boom in test") }
        // With no handler of its own, the exception goes to the thread's default handler; join
        // waits until that has run before the activity starts.
        crash.setUncaughtExceptionHandler(null)
        crash.start(); crash.join()
        val a = launch(Intent(Intent.ACTION_MAIN)).get()
        val shown = views(a.window.decorView)
        assertTrue(shown.any { it is TextView && "boom in test" in it.text })
        // While the crash report is shown, the browser's scene is never set up.
        assertNull(a.scene)
        shown.first { it is Button && it.text == "Copy" }.performClick()
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertTrue("boom in test" in clip.getItemAt(0).text)
        shown.first { it is Button && it.text == "Try again" }.performClick()
        // Try again must clear the stored crash, so the next start opens the browser.
        assertNull(CrashGuard.last(RuntimeEnvironment.getApplication()))
    }
}
