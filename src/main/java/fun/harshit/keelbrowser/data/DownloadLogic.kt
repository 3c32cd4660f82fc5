package `fun`.harshit.keelbrowser.data

import java.util.Locale

/**
 * Pure download math — `DownloadLogic`.
 */
object DownloadLogic {

    /** Progress fraction, or -1 when the size is unknown. */
    fun fraction(done: Long, total: Long): Float {
        // A zero or negative total means the size is unknown. This also keeps the division below
        // from dividing by zero.
        if (total <= 0L) return -1f
        // Clamped so an overshoot shows as full, e.g. 150 of 100 gives 1.
        return (done.toDouble() / total.toDouble()).toFloat().coerceIn(0f, 1f)
    }

    /** Human-readable size — `DownloadLogic.size`. */
    fun size(bytes: Long): String = when {
        bytes <= 0 -> ""
        bytes < 1024 -> "$bytes B"
        bytes < 1024 * 1024 -> "${bytes / 1024} KB"
        bytes < 1024 * 1024 * 1024 -> String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0))
        else -> String.format(Locale.US, "%.2f GB", bytes / (1024.0 * 1024.0 * 1024.0))
    }
}
