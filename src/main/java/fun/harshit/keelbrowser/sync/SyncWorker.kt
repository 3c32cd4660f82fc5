package `fun`.harshit.keelbrowser.sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

/**
 * Deferred backstop for sync.
 *
 * Calls SyncRuntime.work() and schedules follow-up work 30s later when it
 * reports true. A failure counts as false.
 *
 * Never surfaces Result.retry().
 */
class SyncWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        // A thrown error from work() is read as false, so it schedules no follow-up and still ends
        // in success.
        val productive = runCatching { SyncRuntime.work() }.getOrDefault(false)
        if (productive) {
            SyncRuntime.kick(delaySeconds = 30L, reason = "sync-next")
        }
        // Always success, so WorkManager never retries this work itself. Repeats come only from
        // the kick above.
        return Result.success()
    }
}
