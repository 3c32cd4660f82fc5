package `fun`.harshit.keelbrowser.web

// A parked save; holds the plaintext only until the prompt resolves.
internal class CredOffer(
    val tabId: Int,
    val origin: String,
    val user: String,
    internal var pass: String?,
    val kind: OfferKind,
) {
    /**
     * The host is computed from origin on each read; never() stores it.
     */
    val host: String get() = CredPolicy.host(origin)
    override fun toString() = "CredOffer($origin)" // never the plaintext
}
