/*
 * Names the service action SessionLogic.command picks when a media session changes.
 */
package `fun`.harshit.keelbrowser.media

internal enum class SvcCmd { None, Start, Update, Stop }
