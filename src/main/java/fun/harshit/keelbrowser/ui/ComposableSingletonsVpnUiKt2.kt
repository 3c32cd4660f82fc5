package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.ActionButton
import app.ui.ButtonVariant
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.vpn.VpnBridge

/**
 * The "Don't ask again" button of the VPN ask dialog; created once here and shared by every caller.
 */
internal class ComposableSingletonsVpnUiKt2 {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Build the click handler only on first composition and store it, so later recompositions
        // reuse the same lambda instead of making a new one.
        val onClick = remember { { turnOffVpnAndStopAsking() } }
        ActionButton("Don't ask again", onClick, variant = ButtonVariant.Ghost)
    }

    companion object {
        @JvmField
        val INSTANCE = ComposableSingletonsVpnUiKt2()

        /**
         * Clears the ask flag and stores the mode as "off" together, so one tap answers the prompt
         * and records the choice.
         */
        private fun turnOffVpnAndStopAsking() {
            VpnBridge.askDialog = false
            Prefs.vpnMode = "off"
        }
    }
}
