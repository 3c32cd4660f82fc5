// Stand-in for androidx.work (an Android-only AAR): the members the app calls. WorkManager runs the work it is
// given on its own background thread: one-time work after its delay, periodic work now and then once an
// interval, and a retry after a back-off. Constraints are kept but not checked.
package androidx.work

import android.content.Context
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking

class WorkerParameters(val runAttemptCount: Int)

abstract class ListenableWorker(val applicationContext: Context, private val params: WorkerParameters) {
    val runAttemptCount: Int get() = params.runAttemptCount

    sealed class Result {
        class Success : Result()
        class Retry : Result()
        class Failure : Result()

        companion object {
            @JvmStatic fun success(): Result = Success()
            @JvmStatic fun retry(): Result = Retry()
            @JvmStatic fun failure(): Result = Failure()
        }
    }
}

abstract class CoroutineWorker(appContext: Context, params: WorkerParameters) : ListenableWorker(appContext, params) {
    abstract suspend fun doWork(): Result
}

enum class NetworkType { NOT_REQUIRED, CONNECTED, UNMETERED }

class Constraints private constructor(val requiredNetworkType: NetworkType, val requiresBatteryNotLow: Boolean) {
    class Builder {
        private var network = NetworkType.NOT_REQUIRED
        private var batteryNotLow = false
        fun setRequiredNetworkType(type: NetworkType) = apply { network = type }
        fun setRequiresBatteryNotLow(on: Boolean) = apply { batteryNotLow = on }
        fun build() = Constraints(network, batteryNotLow)
    }
}

open class WorkRequest internal constructor(
    val workerClass: Class<out CoroutineWorker>,
    val constraints: Constraints?,
    val initialDelayMs: Long,
    val intervalMs: Long,
)

class PeriodicWorkRequest(workerClass: Class<out CoroutineWorker>, constraints: Constraints?, intervalMs: Long) :
    WorkRequest(workerClass, constraints, 0, intervalMs) {
    class Builder(private val workerClass: Class<out CoroutineWorker>, interval: Long, unit: TimeUnit) {
        /**
         * The interval is used as given; the library raises anything under 15 minutes to 15
         * minutes.
         */
        private val intervalMs = unit.toMillis(interval)
        private var constraints: Constraints? = null
        fun setConstraints(c: Constraints) = apply { constraints = c }
        fun build() = PeriodicWorkRequest(workerClass, constraints, intervalMs)
    }
}

class OneTimeWorkRequest(workerClass: Class<out CoroutineWorker>, constraints: Constraints?, delayMs: Long) :
    WorkRequest(workerClass, constraints, delayMs, 0) {
    class Builder(private val workerClass: Class<out CoroutineWorker>) {
        private var constraints: Constraints? = null
        private var delayMs = 0L
        fun setConstraints(c: Constraints) = apply { constraints = c }
        fun setInitialDelay(duration: Long, unit: TimeUnit) = apply { delayMs = unit.toMillis(duration) }
        fun build() = OneTimeWorkRequest(workerClass, constraints, delayMs)
    }
}

inline fun <reified W : CoroutineWorker> PeriodicWorkRequestBuilder(repeatInterval: Long, repeatIntervalTimeUnit: TimeUnit) =
    PeriodicWorkRequest.Builder(W::class.java, repeatInterval, repeatIntervalTimeUnit)

inline fun <reified W : CoroutineWorker> OneTimeWorkRequestBuilder() = OneTimeWorkRequest.Builder(W::class.java)

enum class ExistingPeriodicWorkPolicy { KEEP, UPDATE, CANCEL_AND_REENQUEUE }

enum class ExistingWorkPolicy { REPLACE, KEEP, APPEND }

class WorkManager private constructor(private val context: Context) {
    private val executor = Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "work-manager").apply { isDaemon = true } }
    private val unique = HashMap<String, ScheduledFuture<*>>()

    @Synchronized
    fun enqueueUniquePeriodicWork(name: String, policy: ExistingPeriodicWorkPolicy, request: PeriodicWorkRequest) =
        enqueue(name, policy == ExistingPeriodicWorkPolicy.KEEP, request)

    @Synchronized
    fun enqueueUniqueWork(name: String, policy: ExistingWorkPolicy, request: OneTimeWorkRequest) =
        enqueue(name, policy == ExistingWorkPolicy.KEEP, request)

    /**
     * Only KEEP leaves unfinished work in place; APPEND and UPDATE cancel and replace it here,
     * unlike the library, which chains after it or updates it in place.
     */
    private fun enqueue(name: String, keep: Boolean, request: WorkRequest) {
        val running = unique[name]
        if (keep && running != null && !running.isDone) return
        running?.cancel(false)
        unique[name] = schedule(name, request, request.initialDelayMs, 0)
    }

    private fun schedule(name: String, request: WorkRequest, delayMs: Long, attempt: Int): ScheduledFuture<*> =
        executor.schedule({ run(name, request, attempt) }, delayMs, TimeUnit.MILLISECONDS)

    private fun run(name: String, request: WorkRequest, attempt: Int) {
        val worker = request.workerClass.getConstructor(Context::class.java, WorkerParameters::class.java)
            .newInstance(context, WorkerParameters(attempt))
        val result = runCatching { runBlocking { worker.doWork() } }.getOrElse { ListenableWorker.Result.failure() }
        val next = when {
            // A retry waits 30 s shifted left by the attempt, capped at a shift of 10, which gives
            // 30 s × 1024 ≈ 8.5 h; the library caps its exponential back-off at five hours.
            result is ListenableWorker.Result.Retry -> schedule(name, request, BACKOFF_MS shl attempt.coerceAtMost(10), attempt + 1)
            request.intervalMs > 0 -> schedule(name, request, request.intervalMs, 0)
            else -> return
        }
        synchronized(this) { unique[name] = next }
    }

    companion object {
        private const val BACKOFF_MS = 30_000L
        private var instance: WorkManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): WorkManager =
            instance ?: WorkManager(context.applicationContext ?: context).also { instance = it }
    }
}
