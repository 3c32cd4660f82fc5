package `fun`.harshit.keelbrowser.guard

/** How a page load came about. */
enum class OpenKind {
    /**
     * Ordinals follow declaration order; reordering changes them.
     */
    Typed,
    Tapped,
    Scripted,
    Redirect,
    Window,
    WindowLoad,
    Committed,
    External,
    Frame,
}
