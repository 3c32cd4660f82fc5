package `fun`.harshit.keelbrowser.ui

import android.app.DownloadManager

// A download's raw status and byte progress, with the status checks
// the UI reads from it.
class DlState(val status: Int, val done: Long, val total: Long) {
    /**
     * The four checks never overlap, and a status outside them leaves all four false.
     */
    val failed: Boolean get() = status == DownloadManager.STATUS_FAILED
    val finished: Boolean get() = status == DownloadManager.STATUS_SUCCESSFUL
    /**
     * A pending download counts as running; only PAUSED counts as waiting.
     */
    val running: Boolean get() =
        status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PENDING
    val waiting: Boolean get() = status == DownloadManager.STATUS_PAUSED
}
