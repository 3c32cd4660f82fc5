package `fun`.harshit.keelbrowser.web

/** One cookie of a session: name, value and the domain it is set on. */
class Ck(val name: String, val value: String, val domain: String)
