package `fun`.harshit.keelbrowser.guard

/** A pending navigation. */
class Nav(
    val url: String,
    val isRedirect: Boolean,
    val engineGesture: Boolean,
    /** The navigation's HTTP method is POST. */
    val isPost: Boolean = false,
)
