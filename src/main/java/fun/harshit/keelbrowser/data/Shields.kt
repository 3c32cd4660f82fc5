package `fun`.harshit.keelbrowser.data

import androidx.compose.runtime.mutableLongStateOf
import `fun`.harshit.keelbrowser.BrowserEnv

/**
 * Persistent total of how many third-party requests the shield has blocked, held in a
 * Compose snapshot state. [record] only increments the state and writes to disk every
 * [FLUSH_EVERY] records; [flush] writes any records not yet saved.
 */
object Shields {
    private const val KEY = "shield_total"

    /** Flush to disk every this many increments if no [flush] arrives sooner. */
    private const val FLUSH_EVERY = 25

    /**
     * The stored total is read once, when the object first initialises.
     */
    private val totalState = mutableLongStateOf(BrowserEnv.store.getLong(KEY, 0L))

    val total: Long get() = totalState.longValue

    /**
     * Counts records not yet written, so up to FLUSH_EVERY - 1 increments are lost if flush never
     * runs.
     */
    private var unsaved = 0

    fun record() {
        totalState.longValue = total + 1
        unsaved++
        if (unsaved >= FLUSH_EVERY) flush()
    }

    /** Writes the accumulated total to disk. */
    fun flush() {
        // Skips the disk write when nothing new was recorded.
        if (unsaved > 0) {
            unsaved = 0
            BrowserEnv.store.putLong(KEY, total)
        }
    }
}
