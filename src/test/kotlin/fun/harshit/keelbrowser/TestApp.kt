package `fun`.harshit.keelbrowser

import android.os.Looper
import android.webkit.WebView
import `fun`.harshit.keelbrowser.plugins.Plugins
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs
import `fun`.harshit.keelbrowser.ui.Ui
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's objects (and the store they opened) outlive one test inside Robolectric's sandbox: a test starts
 * from an empty store and the session that a fresh start restores.
 */
object TestApp {
    fun fresh() {
        BrowserEnv.store.prefs.edit().clear().commit()
        Tabs.tabs.toList().forEach { it.webView = null }
        Tabs.tabs.clear()
        Tabs.groups.clear()
        Tabs.recentlyClosed.clear()
        Plugins.list.clear()
        Tabs.restore()
        // The screens' flags outlive a test too: start with no panel, sheet, screen or notice open.
        Ui.panelOpen = false; Ui.menuSheet = false; Ui.settings = false; Ui.plugins = false; Tabs.notice = null
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The tab's WebView as the page host makes it. */
    fun view(t: Tab): WebView = Tabs.webViewFor(t, RuntimeEnvironment.getApplication())

    fun lastLoaded(t: Tab): String? = shadowOf(view(t)).lastLoadedUrl
}
