package `fun`.harshit.keelbrowser.vpn

/**
 * The decisions and parsing behind [VpnBridge], kept free of Android calls.
 */
object VpnLogic {

    /** Whether the automatic flow may start the tunnel now: only in `auto` mode, only while Keel VPN
     *  is off or in error, never after the owner turned it off, and at most once per [gapMs]. */
    fun shouldAuto(
        mode: String,
        phase: VpnPhase,
        now: Long,
        lastTry: Long,
        ownerTurnedOff: Boolean,
        gapMs: Long = 120_000L,
    ): Boolean = mode == VpnMode.AUTO &&
        !ownerTurnedOff &&
        (phase == VpnPhase.Off || phase == VpnPhase.Error) &&
        (now - lastTry) >= gapMs

    /** Matches a `State: <word> (<detail>)` line of Keel VPN's answer. */
    private val STATE = Regex("^\\s*State:\\s*(\\w+)\\s*(?:\\((.*)\\))?\\s*$", RegexOption.MULTILINE)

    /** Phases in which a tunnel is up or on its way up. */
    val BUSY = setOf(VpnPhase.On, VpnPhase.Connecting, VpnPhase.Reconnecting)

    fun badge(p: VpnPhase): String = when (p) {
        VpnPhase.On -> "VPN"
        VpnPhase.Off -> "VPN off"
        VpnPhase.Connecting, VpnPhase.Reconnecting -> "VPN..."
        VpnPhase.Error, VpnPhase.Unavailable -> "VPN !"
        VpnPhase.NotInstalled -> "VPN n/a"
        // Unknown shares On's badge text. label() tells the two apart.
        VpnPhase.Unknown -> "VPN"
    }

    fun label(p: VpnPhase): String = when (p) {
        VpnPhase.On -> "Connected"
        VpnPhase.Connecting -> "Connecting"
        VpnPhase.Reconnecting -> "Reconnecting"
        VpnPhase.Error -> "Error"
        VpnPhase.NotInstalled -> "Keel VPN is not installed"
        VpnPhase.Off -> "Disconnected"
        VpnPhase.Unknown -> "Checking"
        VpnPhase.Unavailable -> "Cannot reach Keel VPN"
    }

    /** Turn a consent/exemption refusal into actionable copy. */
    fun needsUserHelp(message: String): String = when {
        // The first match wins. A message that mentions both "permission" and "server" gets the
        // consent text.
        message.contains("Open Keel VPN", ignoreCase = true) ||
            message.contains("tap Connect", ignoreCase = true) ||
            message.contains("permission", ignoreCase = true) ->
            "Keel VPN needs you once: open it and tap Connect to agree and to give Android's VPN permission."
        message.contains("server", ignoreCase = true) ->
            "Keel VPN has no server set up yet. Open it and enrol or import a config."
        // This is checked after "server", so "no server in the background" gets the server text.
        message.contains("did not allow", ignoreCase = true) || message.contains("background", ignoreCase = true) ->
            "Android did not let Keel VPN start from the background. Open Keel VPN and tap Connect."
        else -> message
    }

    /** Turn Keel VPN's answer to a connect request into a result. */
    fun parseConnect(text: String?): ConnectResult {
        // A null answer and a blank answer both count as no answer.
        val raw = text?.trim().orEmpty()
        if (raw.isEmpty()) return ConnectResult.Failed("Keel VPN did not answer.")
        // An answer with a state line reports where the tunnel is.
        if (STATE.containsMatchIn(raw)) {
            // For example, "State: connecting (handshake)" parses to Connecting, which gives
            // Started.
            val (p, d) = parseStatus(raw)
            return when (p) {
                // An unrecognised state word parses to Unavailable and lands in the else branch as
                // "stayed off".
                VpnPhase.On, VpnPhase.Connecting, VpnPhase.Reconnecting -> ConnectResult.Started
                // Error with no parenthesised detail falls back to fixed text.
                VpnPhase.Error -> ConnectResult.Failed(d.ifEmpty { "The tunnel could not start." })
                else -> ConnectResult.Failed("Keel VPN stayed off.")
            }
        }
        // No state line: Keel VPN refused, and the last line is the reason.
        return ConnectResult.NeedsUser(raw.lines().last().take(200))
    }

    /** Parses the `State: ...` line of a vpn_status answer into a phase and its detail. */
    fun parseStatus(text: String?): Pair<VpnPhase, String> {
        val raw = text?.trim().orEmpty()
        if (raw.isEmpty()) return VpnPhase.Unavailable to "Keel VPN did not answer."
        // Only the first State line counts. Without one the result is Unavailable, with the last
        // line capped at 160 characters.
        val m = STATE.find(raw) ?: return VpnPhase.Unavailable to raw.lines().last().take(160)
        // Lowercased, so "State: ON" also maps to On.
        val word = m.groupValues[1].lowercase()
        // Group 2 is empty when no parenthesis follows, so "State: off" gives (Off, "").
        val detail = m.groupValues[2].trim()
        val phase = when (word) {
            "on"           -> VpnPhase.On
            "off"          -> VpnPhase.Off
            "connecting"   -> VpnPhase.Connecting
            "reconnecting" -> VpnPhase.Reconnecting
            "error"        -> VpnPhase.Error
            else           -> return VpnPhase.Unavailable to raw.lines().last().take(160)
        }
        return phase to detail
    }

    /** Whether Android refused to let Keel VPN start from the background. */
    fun refusedFromBackground(reason: String): Boolean =
        reason.contains("from the background", ignoreCase = true) ||
            reason.contains("did not allow the start", ignoreCase = true)

    /** Ask only while off or in error, at most once. */
    fun shouldAsk(mode: String, phase: VpnPhase, askedAlready: Boolean): Boolean =
        mode == VpnMode.ASK && !askedAlready &&
            (phase == VpnPhase.Off || phase == VpnPhase.Error)
}
