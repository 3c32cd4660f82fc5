/*
 * Effect cleanup that clears the find listener on the tab's web view, and does nothing if the tab
 * has no web view.
 */
package `fun`.harshit.keelbrowser.ui

import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectResult
import `fun`.harshit.keelbrowser.tabs.Tab

private class BrowserRootFindDisposable(private val tab: Tab) : DisposableEffectResult {
    override fun dispose() {
        tab.webView?.setFindListener(null)
    }
}
