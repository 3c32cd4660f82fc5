/*
 * Process-wide holder for the application, a weakly held current activity, a main-thread handler,
 * and a lazily built HTTP client and store. init must run before app or store is read, because app
 * is lateinit and would throw.
 */
package `fun`.harshit.keelbrowser

import android.app.Application
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object BrowserEnv {

    lateinit var app: Application
        private set
    /**
     * Weak so a finished activity can still be collected, and volatile so other threads see the
     * latest attach.
     */
    @Volatile private var act: WeakReference<MainActivity>? = null
    val main = Handler(Looper.getMainLooper())

    val http: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(6, TimeUnit.SECONDS)
            .readTimeout(6, TimeUnit.SECONDS)
            .build()
    }

    val store: BrowserStore by lazy { BrowserStore(app, "browser") }

    fun init(a: Application) { app = a }
    fun attach(a: MainActivity?) { act = a?.let { WeakReference(it) } }
    val activity: MainActivity? get() = act?.get()

    /**
     * Runs block on the main thread and waits at most timeoutMs for it. A null result means the
     * block threw, returned null or timed out, and a block that timed out may still run later.
     */
    fun <T> onMain(timeoutMs: Long = 8_000, block: () -> T): T? {
        if (Looper.myLooper() == Looper.getMainLooper()) return runCatching { block() }.getOrNull()
        val latch = CountDownLatch(1)
        var out: T? = null
        main.post { out = runCatching { block() }.getOrNull(); latch.countDown() }
        return if (latch.await(timeoutMs, TimeUnit.MILLISECONDS)) out else null
    }
}
