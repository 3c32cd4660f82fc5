/*
 * Lets the user pick the user-agent mode, shows a text field for a custom string only in custom
 * mode, and lists the user agent passed in by the caller.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.ListItem as SItem
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.web.WebFactory

object GeneralPageContent {
    @Composable
    fun Render(ua: String) {
        SSeg(
            "User agent",
            listOf(
                "chrome" to "Chrome",
                "webview" to "WebView",
                "custom" to "Custom",
            ),
            Prefs.uaMode,
            remember { ::onUaModeChanged },
        )
        if (Prefs.uaMode == "custom") SBlock { CustomUaField() }
        // The user agent string currently in effect.
        SItem("In effect", subtitle = ua)
    }

    /**
     * The mode is stored before the live settings are re-applied.
     */
    private fun onUaModeChanged(s: String) {
        Prefs.uaMode = s
        WebFactory.applyLiveSettings()
    }
}
