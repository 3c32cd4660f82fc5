package `fun`.harshit.keelbrowser.guard

/** Classification of a layer over the page. */
enum class OverlayClass {
    /**
     * Ordinals follow declaration order, from Ok to Hijack.
     */
    Ok,
    Suspect,
    Hijack,
}
