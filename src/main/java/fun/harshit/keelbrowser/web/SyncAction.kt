/*
 * Four sync choices with no behavior attached here.
 */
package `fun`.harshit.keelbrowser.web

enum class SyncAction { SKIP, ASK, SYNC_ALWAYS, SYNC_GLOBAL }
