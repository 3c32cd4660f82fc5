package `fun`.harshit.keelbrowser.vpn

enum class VpnPhase {
    /** No status has been read yet. */
    Unknown,

    /** Keel VPN is not installed on this device. */
    NotInstalled,

    /** Installed, but Keel VPN could not be reached or did not answer. */
    Unavailable,

    /**
     * These phases come from Keel VPN's State line via VpnLogic.parseStatus.
     */
    Off,
    Connecting,
    On,
    Reconnecting,
    Error,
}
