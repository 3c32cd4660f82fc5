/*
 * Shows a non-null VPN hint as a snackbar with an action that opens the VPN app, then nulls
 * VpnBridge.hint.
 */
package `fun`.harshit.keelbrowser.ui

import `fun`.harshit.keelbrowser.vpn.VpnBridge
import app.ui.ActionCallbacks as d2

class BrowserRootVpnHintEffect(private val vpnHint: String?, private val snack: d2) {
    suspend fun invoke() {
    if (vpnHint != null) {
        snack.onRequest(vpnHint, "Open Keel VPN") { VpnBridge.openApp(true) }
        VpnBridge.hint = null
    }
    }
}
