package `fun`.harshit.keelbrowser.web

/**
 * A logged-in session on offer for a login on this page.
 *
 * [json] holds the session; [toString] shows only the origin.
 */
class SessionOffer(val tabId: Int, val origin: String, internal var json: String?) {

  /** Host part of [origin]. */
  val host: String get() = CredPolicy.host(origin)

  /**
   * The session json is left out, so printing an offer never shows it.
   */
  override fun toString(): String = "SessionOffer($origin)"
}
