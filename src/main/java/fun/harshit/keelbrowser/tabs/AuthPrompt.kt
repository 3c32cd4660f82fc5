/*
 * Pending HTTP authentication request: the host, an optional realm, and the handler answering it.
 */
package `fun`.harshit.keelbrowser.tabs

import android.webkit.HttpAuthHandler

class AuthPrompt(val host: String, val realm: String?, val handler: HttpAuthHandler)
