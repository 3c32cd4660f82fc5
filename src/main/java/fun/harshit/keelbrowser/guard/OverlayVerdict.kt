/*
 * Outcome of classifying an element: class, readable reason, and candidate flag.
 */
package `fun`.harshit.keelbrowser.guard

class OverlayVerdict(val cls: OverlayClass, val reason: String, val candidate: Boolean)
