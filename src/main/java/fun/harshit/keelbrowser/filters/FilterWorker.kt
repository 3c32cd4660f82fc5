package `fun`.harshit.keelbrowser.filters

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/**
 * Background refresh of the filter list. A failed refresh is retried while fewer than three
 * attempts have run; after that the work is reported as successful.
 */
class FilterWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {
    override suspend fun doWork(): Result {
        val r = Filters.refresh()
        val failed = r is Filters.Result.Failed
        return when {
            // runAttemptCount starts at 0, so a failing refresh runs at most four times before
            // success ends the retries.
            failed && runAttemptCount < 3 -> Result.retry()
            else -> Result.success()
        }
    }
}
