/*
 * Holder pairing a host and URL with error text and a remembered flag.
 */
package `fun`.harshit.keelbrowser.web

class PasskeyHint(val host: String, val url: String, val error: String, val remembered: Boolean)
