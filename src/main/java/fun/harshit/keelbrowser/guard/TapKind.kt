/*
 * What the last tap landed on: nothing, a link or a control.
 */
package `fun`.harshit.keelbrowser.guard

enum class TapKind { None, Link, Control }
