package `fun`.harshit.keelbrowser.vpn

/** How Keel Browser drives Keel VPN. Stored as the lowercase value in [Prefs.vpnMode]. */
object VpnMode {
    const val OFF = "off"
    const val ASK = "ask"
    const val AUTO = "auto"

    /**
     * Each stored value paired with the label shown for it.
     */
    val ALL: List<Pair<String, String>> = listOf(
        OFF to "Off",
        ASK to "Ask",
        AUTO to "Automatic",
    )
}
