package `fun`.harshit.keelbrowser.web

// A message posted by the capture script.
class CredMsg(
    val kind: String,
    val user: String,
    val pass: String,
) { override fun toString() = "CredMsg($kind)" } // never the plaintext
