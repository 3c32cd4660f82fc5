package `fun`.harshit.keelbrowser.web

/** Where the session phase of a login stands on this page. */
enum class SessState { NONE, KNOWN, AUTO, UNKNOWN }
