package `fun`.harshit.keelbrowser

import androidx.compose.ui.graphics.Color
import app.ui.AppState
import app.ui.AppTheme
import app.ui.ThemeSyncManager
import com.example.companion.CompanionApp
import com.example.companion.ToolsProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import javax.imageio.ImageIO

/** The companion app's theme, served by its stand-in: the theme sync applies it, and the next start restores it. */
@RunWith(RobolectricTestRunner::class)
class ThemeSyncTest {
    @After fun tearDown() {
        CompanionApp.theme = null
        ThemeSyncManager.themeHolder = null
        AppState.loadJson(null)
    }

    @Test fun aThemeFromTheCompanionColoursTheAppAndIsRestoredOnTheNextStart() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(ToolsProvider::class.java, "com.example.companion.theme")
        CompanionApp.theme = """{"id":"sea","background":"#204060","accent":"#ff8800"}"""
        val s = Screen()
        // The holder outlives a start inside the sandbox: this start's is made anew.
        ThemeSyncManager.themeHolder = null
        ThemeSyncManager.INSTANCE.startSync(app)
        repeat(100) { if (AppTheme.current().id != "sea") Thread.sleep(20) }
        s.frames()
        val shot = File("target/theme-sync.png").also { s.shot(it) }
        assertEquals(0xFF204060.toInt(), ImageIO.read(shot).getRGB(300, 380))
        // The next start restores it before the companion answers.
        CompanionApp.theme = null
        AppState.loadJson(null)
        ThemeSyncManager.synced = false
        ThemeSyncManager.INSTANCE.restoreFromPrefs(app)
        assertEquals(Color(0xFFFF8800), AppTheme.current().accent)
    }
}
