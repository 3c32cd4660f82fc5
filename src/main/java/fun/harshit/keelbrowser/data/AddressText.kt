package `fun`.harshit.keelbrowser.data

/** The address bar's two lines: a security-colored short name and an optional title. */
data class AddressText(val primary: String, val secondary: String, val state: Security)
