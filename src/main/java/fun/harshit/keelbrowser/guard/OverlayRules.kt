/*
 * Thresholds the classifier compares opacity, alpha, coverage and stacking order against.
 */
package `fun`.harshit.keelbrowser.guard

object OverlayRules {
    const val VIEWPORT_RATIO = 0.25
    const val BENEATH_RATIO = 0.6
    const val INVISIBLE_OPACITY = 0.05
    const val INVISIBLE_ALPHA = 0.05
    const val HIGH_Z = 100
}
