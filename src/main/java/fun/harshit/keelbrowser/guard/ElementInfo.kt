/*
 * Holds one page element's measured traits, such as tag, opacity, positioning, z-order, click
 * targets and iframe flags, as immutable values; every property has a default, so callers pass
 * only what they observed.
 */
package `fun`.harshit.keelbrowser.guard

data class ElementInfo(
    val tag: String = "div", val opacity: Double = 1.0, val bgAlpha: Double = 0.0,
    val hasContent: Boolean = false, val vwRatio: Double = 0.0, val beneathRatio: Double = 0.0,
    val position: String = "static", val z: Int = 0, val control: Boolean = false,
    val dialog: Boolean = false, val inert: Boolean = false, val clickable: Boolean = false,
    val crossHref: Boolean = false, val opensWindow: Boolean = false,
    val overMedia: Boolean = false, val iframe: Boolean = false, val iframeAdLike: Boolean = false,
)
