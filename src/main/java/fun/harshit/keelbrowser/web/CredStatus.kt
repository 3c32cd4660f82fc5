/*
 * Comparison result that CredPolicy.offer turns into a save, an update or nothing.
 */
package `fun`.harshit.keelbrowser.web

enum class CredStatus { NONE, SAME, CHANGED, UNKNOWN }
