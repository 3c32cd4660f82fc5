package `fun`.harshit.keelbrowser.tabs

/** A pending permission request for a site; [decide] answers it. */
class PermPrompt(
    val host: String,
    val kinds: List<String>,
    val canRemember: Boolean,
    val decide: (grant: Boolean, remember: Boolean) -> Unit
)
