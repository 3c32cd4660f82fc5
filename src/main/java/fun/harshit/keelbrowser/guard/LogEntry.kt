package `fun`.harshit.keelbrowser.guard

/** One guard event in the log. */
class LogEntry(val type: String, val host: String, val ts: Long)
