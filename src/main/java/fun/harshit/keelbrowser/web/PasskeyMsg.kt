package `fun`.harshit.keelbrowser.web

/** A parsed bridge message: a credential ceremony started (op) or failed (err). */
class PasskeyMsg(val op: String, val start: Boolean, val error: String)
