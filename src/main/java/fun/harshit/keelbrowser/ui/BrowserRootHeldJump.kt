/*
 * Announces a held-back jump in a snackbar whose action loads the URL in its tab, then clears
 * Tabs.blockedRedirect.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.ui.ActionCallbacks
import `fun`.harshit.keelbrowser.data.Url
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs

@Composable
internal fun HeldJumpNotice(blockedJump: Pair<Tab, String>?, snack: ActionCallbacks) {
    // Reruns whenever the pair changes; a null pair does nothing.
    LaunchedEffect(blockedJump) {
        val (tab, url) = blockedJump ?: return@LaunchedEffect
        // When no host is parsed, shows the first 40 characters instead.
        val shown = Url.host(url) ?: url.take(40)
        snack.onRequest("Held back a jump to $shown", "Open anyway") { Tabs.load(tab, url) }
        Tabs.blockedRedirect = null
    }
}
