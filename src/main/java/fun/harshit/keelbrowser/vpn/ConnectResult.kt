package `fun`.harshit.keelbrowser.vpn

/** What asking Keel VPN to connect produced. `Started` means the tunnel was asked to start; whether
 *  it actually came up shows in the status read that follows. */
sealed class ConnectResult {
    object Started : ConnectResult()
    /**
     * The message becomes both the detail line and the notice shown to the owner.
     */
    class Failed(val message: String) : ConnectResult()
    /** Keel VPN will not start on its own from here: the owner has to act inside Keel VPN first. */
    class NeedsUser(val message: String) : ConnectResult()
}
