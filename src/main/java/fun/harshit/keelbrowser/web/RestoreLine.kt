package `fun`.harshit.keelbrowser.web

/** A URL and the Set-Cookie header that goes with it. */
class RestoreLine(val url: String, val setCookie: String)
