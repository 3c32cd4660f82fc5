/*
 * Calls the browser's WebViewClient and WebChromeClient hooks directly with hand-built requests to
 * check the page guards. A blocked host gets an empty response and is counted on its tab. A pop-up
 * without a user gesture is refused, and a link to another app's scheme is held for confirmation.
 * A page's camera request reaches the tab's permission prompt.
 */
package `fun`.harshit.keelbrowser

import android.net.Uri
import android.os.Message
import android.os.SystemClock
import android.view.MotionEvent
import android.webkit.PermissionRequest
import android.webkit.WebResourceRequest
import android.webkit.WebView
import `fun`.harshit.keelbrowser.guard.Guard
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
class PageHooksTest {
    @Before fun start() = TestApp.fresh()

    /**
     * Builds a minimal request that is always GET, has no headers and is never a redirect; only
     * the URL, main-frame and gesture flags vary.
     */
    private fun request(url: String, mainFrame: Boolean, gesture: Boolean = false) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = gesture
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    @Test fun aRequestToABlockedHostGetsAnEmptyAnswerAndIsCounted() {
        val t = Tabs.open("https://news.example.com/")
        val wv = TestApp.view(t)
        // A non-null response with an empty body blocks the ad request, while null for the site's
        // own host lets WebView load it.
        val blocked = wv.webViewClient.shouldInterceptRequest(wv, request("https://ads.doubleclick.net/ad.js", false))
        assertNotNull(blocked)
        // A null body counts as zero bytes.
        assertEquals(0, blocked!!.data?.available() ?: 0)
        assertNull(wv.webViewClient.shouldInterceptRequest(wv, request("https://cdn.example.com/app.js", false)))
        // The tab's counter is read only after idling the main looper, and it must count just the
        // one blocked request.
        TestApp.idle()
        assertEquals(1, t.blocked)
    }

    @Test fun aPopUpWithoutATapIsRefused() {
        val t = Tabs.open("https://news.example.com/")
        val wv = TestApp.view(t)
        val count = Tabs.tabs.size
        val msg = Message.obtain().apply { obj = wv.WebViewTransport() }
        // The transport is left unfilled and isUserGesture is false, so returning false refuses
        // the window and the tab count stays the same.
        assertFalse(wv.webChromeClient!!.onCreateWindow(wv, false, false, msg))
        assertEquals(count, Tabs.tabs.size)
        assertTrue(t.popupsBlocked > 0)
    }

    @Test fun aLinkToAnotherAppAsksFirst() {
        val t = Tabs.open("https://shop.example.com/")
        val wv = TestApp.view(t)
        val now = SystemClock.uptimeMillis()
        // A down and an up at one point make a tap before the link, which must return true and
        // leave a pending question in Guard.extAsk.
        wv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        wv.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        assertTrue(wv.webViewClient.shouldOverrideUrlLoading(wv, request("market://details?id=com.example.game", true, gesture = true)))
        assertNotNull(Guard.extAsk)
    }

    @Test fun aPagesCameraRequestReachesThePrompt() {
        val t = Tabs.open("https://meet.example.com/")
        val wv: WebView = TestApp.view(t)
        // The request asks only for video capture. Grant and deny do nothing, since the test
        // checks just that the prompt carries the origin's host.
        val req = object : PermissionRequest() {
            override fun getOrigin(): Uri = Uri.parse("https://meet.example.com/")
            override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE)
            override fun grant(resources: Array<String>) {}
            override fun deny() {}
        }
        wv.webChromeClient!!.onPermissionRequest(req)
        assertEquals("meet.example.com", Tabs.permPrompt?.host)
    }
}
