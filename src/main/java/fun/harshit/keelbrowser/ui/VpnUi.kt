/*
 * Compose UI that lets the browser start, stop and configure the separate Keel VPN app, reading
 * and writing state held on VpnBridge and the vpnMode setting in Prefs. VpnAskDialog shows only
 * while VpnBridge.askDialog is set. VpnControls refreshes the bridge once, colours a status dot
 * from the phase, and shows either an install note or the action rows. VpnSheet wraps those
 * controls in a sheet.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.vpn.VpnBridge
import `fun`.harshit.keelbrowser.vpn.VpnLogic
import `fun`.harshit.keelbrowser.vpn.VpnMode
import `fun`.harshit.keelbrowser.vpn.VpnPhase
import app.ui.InfoCard as ConfirmDialog
import app.ui.ListItem as InfoRow
import app.ui.AppIcons.check as checkIcon
import app.ui.AppIcons.close as closeIcon
import app.ui.AppShapes.dot as dotShape
import app.ui.Sizes.dot as dotSize
import app.ui.AppIcons.open as openIcon
import app.ui.AppTheme.current as palette
import app.ui.Spacing.xLarge as sectionGap
import app.ui.AppIcons.settings as settingsIcon

@Composable
fun VpnAskDialog(){
    // Nothing is drawn until askDialog is set; both buttons clear it, so the dialog closes after a
    // single answer.
    if(!VpnBridge.askDialog) return
    ConfirmDialog(
        "Connect Keel VPN?",
        { VpnBridge.askDialog=false },
        "Connect",
        { VpnBridge.askDialog=false; VpnBridge.connect(true) },
        "Not now",
        "The browser can start your own VPN before you browse. Pages you open now are not held back.",
    ) { ComposableSingletonsVpnUiKt2.INSTANCE(this) }
}

@Composable
fun VpnControls(){
    // Keyed on Unit, so refresh runs once when the controls enter composition, not on every
    // recomposition.
    LaunchedEffect(Unit){ VpnBridge.refresh() }
    val p = VpnBridge.phase
    // Status dot colour for the current phase
    val dot = when(p){
        VpnPhase.On -> palette.ok
        // Any phase not named here falls to the secondary text colour; NotInstalled, for example,
        // gets that neutral dot.
        VpnPhase.Connecting, VpnPhase.Reconnecting -> palette.warn
        VpnPhase.Error, VpnPhase.Unavailable -> palette.err
        else -> palette.textSecondary
    }
    Column(verticalArrangement = Arrangement.spacedBy(sectionGap)) {
        SGroup("Keel VPN", modeNote(Prefs.vpnMode)) {
            val label = VpnLogic.label(p)
            val detail = VpnBridge.detail
            // A blank detail string becomes null, so the row shows no detail line.
            InfoRow(label, detail = if (detail.isBlank()) null else detail, leading = {
                Box(Modifier.size(dotSize).background(dot, dotShape))
            })
            // The new mode is saved first, and every mode except "off" then refreshes the bridge,
            // so the status row reflects the change.
            SSeg("When the browser opens", VpnMode.ALL, Prefs.vpnMode, onValueChange = { v ->
                Prefs.vpnMode = v
                if (v != "off") VpnBridge.refresh()
            })
        }
        if (p == VpnPhase.NotInstalled) {
            SNote("Install Keel VPN from the Keel Store to use this. Everything else in the browser works without it.")
        } else {
            SGroup(null, "Needed when Keel VPN's profile is set to \"only the apps I select\". " +
                    "Browsers listed as \"direct\" in Keel VPN stay outside the tunnel. The first " +
                    "time, Android requires you to open Keel VPN and accept its VPN permission " +
                    "yourself; pages that begin loading before the tunnel is up go out directly.") {
                // While the phase is in VpnLogic.BUSY this row disconnects; otherwise it connects,
                // and while VpnBridge.working is true it is relabelled and disabled, which blocks
                // repeated taps.
                if (p in VpnLogic.BUSY) SNav("Disconnect", closeIcon, tileColor(6), { VpnBridge.disconnect() })
                else SNav(if (VpnBridge.working) "Connecting..." else "Connect now", checkIcon, tileColor(0), { VpnBridge.connect(true) }, enabled = !VpnBridge.working)
                SNav("Open Keel VPN", openIcon, tileColor(2), {
                    VpnBridge.openApp(false)
                })
                SNav("Send Keel Browser through the VPN", settingsIcon, tileColor(3), { VpnBridge.routeBrowser() })
            }
        }
    }
}

/**
 * Any value other than "auto" or "ask", including "off" or an unknown string, gets the
 * never-touches text.
 */
private fun modeNote(mode: String): String=when(mode){
    "auto" -> "Keel Browser asks Keel VPN to connect every time it opens, unless you switched it off from here a moment ago. Pages never wait for it."
    "ask" -> "Keel Browser asks once each time it opens whether to connect Keel VPN."
    else -> "Keel Browser never touches Keel VPN. Its badge is hidden unless the tunnel is up."
}

@Composable
fun VpnSheet(onClose: () -> Unit) = KSheet("Keel VPN", onClose, true) { VpnControls() }
