package `fun`.harshit.keelbrowser.plugins

/** One download, checked and waiting for the user's yes. */
class Staged(val plugin: Plugin, val warnings: List<String>, val replaces: Plugin?)
