/*
 * Ordinary class, not a data class, so two instances compare by identity rather than by fields.
 */
package `fun`.harshit.keelbrowser.data

class Shortcut(val key: String, val name: String, val template: String, val builtin: Boolean)
