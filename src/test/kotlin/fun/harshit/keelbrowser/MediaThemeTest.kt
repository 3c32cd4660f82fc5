/*
 * Checks two page bridges. In the first, a media message from a touched page starts playback
 * tracking and the media service, and the service's pause action is routed back into the page as
 * script. In the second, the theme script registered at document start carries the global mode
 * together with each per-site rule. MediaBridge and Prefs are shared state, so both tests put them
 * back at the end.
 */
package `fun`.harshit.keelbrowser

import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import androidx.webkit.JavaScriptReplyProxy
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebViewCompat
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.media.MediaBridge
import `fun`.harshit.keelbrowser.media.MediaPhase
import `fun`.harshit.keelbrowser.media.MediaPlaybackService
import `fun`.harshit.keelbrowser.tabs.Tabs
import `fun`.harshit.keelbrowser.theme.ThemeBridge
import `fun`.harshit.keelbrowser.theme.ThemeMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediaThemeTest {
    @Before fun start() = TestApp.fresh()

    @Test fun playbackTheUserStartedGetsTheMediaServiceAndItsControls() {
        val t = Tabs.open("https://video.example.com/")
        val wv = TestApp.view(t)
        // The tab is dated a second back and then touched, so the media message below arrives
        // after both.
        t.startedAt = System.currentTimeMillis() - 1000
        val now = SystemClock.uptimeMillis()
        wv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        // Reports frame f1 as playing, with position 3 of duration 100 at rate 1, from the tab's
        // own origin.
        WebViewCompat.listener(wv, "KeelMedia")!!.onPostMessage(wv,
            WebMessageCompat("""{"fid":"f1","playing":true,"title":"Song","artist":"Band","pos":3,"dur":100,"rate":1}"""),
            Uri.parse("https://video.example.com"), true, JavaScriptReplyProxy())
        assertEquals(MediaPhase.Playing, MediaBridge.session.phase)
        assertEquals("Song", MediaBridge.snapshot()!!.title)
        // The bridge must have started MediaPlaybackService, which the application shadow records
        // as the next started service.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(MediaPlaybackService::class.java.name, started.component!!.className)
        // A separate service instance receives the PAUSE action; once the looper is idle, the
        // command must reach the page as evaluated script.
        Robolectric.buildService(MediaPlaybackService::class.java, Intent().setAction("keel.media.PAUSE")).create().startCommand(0, 1)
        TestApp.idle()
        assertTrue(shadowOf(wv).lastEvaluatedJavascript.contains("m.cmd('pause'"))
        MediaBridge.stop()
    }

    @Test fun theSiteThemeScriptCarriesTheModeAndAPerSiteRule() {
        Prefs.themeMode = ThemeMode.Dark.id
        // The per-site rule Off overrides the global Dark, while hosts without a rule get the
        // global mode.
        BrowserData.updateSite("read.example.com") { it.copy(theme = ThemeMode.Off.id) }
        assertEquals(ThemeMode.Off, ThemeBridge.modeFor("read.example.com"))
        assertEquals(ThemeMode.Dark, ThemeBridge.modeFor("other.org"))
        val wv = TestApp.view(Tabs.open("https://read.example.com/"))
        // The theme script is picked from the document-start scripts by its marker name, and it
        // must carry both the global mode and the site's rule.
        val script = WebViewCompat.documentStartScripts(wv).first { "__keelTheme" in it }
        assertTrue("\"mode\":\"dark\"" in script && "\"off\"" in script)
        Prefs.themeMode = ThemeMode.Follow.id
    }
}
