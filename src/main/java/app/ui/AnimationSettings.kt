/*
 * Keeps two Compose state holders, the system animator duration scale and power save mode, each
 * seeded by one read of the system when the object is initialized. The init block registers a
 * settings observer and a power save broadcast receiver. Each callback re-reads its value through
 * the matching fetch function and writes it into the shared state, so isAnimationDisabled and
 * isPowerSaveEnabled reflect later changes. Every read falls back to a default when the context is
 * missing or the read throws.
 */
package app.ui

import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf

/**
 * システムのアニメーター時間スケールと省電力モードの状態を保持する。
 *
 * 設定の変更はコンテンツオブザーバーとブロードキャストレシーバーで受け取る。
 */
object AnimationSettings {
    val appContext: Context? = Env.appContext

    /**
     * Declared after appContext, so the fetch call here already sees the context; with a null
     * context it falls back to 1.
     */
    val animatorDurationScale = mutableFloatStateOf(fetchAnimatorDurationScale())
    val powerSaveModeState = mutableStateOf(fetchPowerSaveMode())

    init {
        // With no app context nothing is registered and both states keep their first values.
        // runCatching drops any failure, so a throw from registerReceiver leaves the observer
        // registered without the receiver.
        appContext?.let { context ->
            runCatching {
                val contentResolver: ContentResolver = context.contentResolver
                val uri: Uri = Settings.Global.getUriFor("animator_duration_scale")
                // The observer is given a main-looper handler, so its onChange callbacks are
                // delivered on the main thread.
                val handler = Handler(Looper.getMainLooper())
                contentResolver.registerContentObserver(uri, false, AnimatorDurationScaleObserver(handler))
                context.registerReceiver(
                    PowerSaveModeReceiver(),
                    IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED),
                    Context.RECEIVER_NOT_EXPORTED,
                )
            }
        }
    }

    fun isAnimationDisabled(): Boolean {
        // Only an exact scale of 0 counts as disabled; scales such as 0.5 or 10 still animate.
        return animatorDurationScale.floatValue == 0f
    }

    fun isPowerSaveEnabled(): Boolean {
        return powerSaveModeState.value
    }

    fun fetchPowerSaveMode(): Boolean {
        return runCatching {
            val powerManager = appContext!!.getSystemService(PowerManager::class.java)
            // A missing context or a null PowerManager throws inside runCatching and yields false.
            powerManager!!.isPowerSaveMode
        }.getOrDefault(false)
    }

    fun fetchAnimatorDurationScale(): Float {
        return runCatching {
            // Yields 1 both when the setting is absent and when the read throws.
            Settings.Global.getFloat(
                appContext!!.contentResolver,
                "animator_duration_scale",
                1f
            )
        }.getOrDefault(1f)
    }
}

/**
 * Re-reads the animator duration scale when the system setting changes.
 */
class AnimatorDurationScaleObserver(handler: Handler) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        AnimationSettings.animatorDurationScale.floatValue = AnimationSettings.fetchAnimatorDurationScale()
    }
}

/**
 * Re-reads power save mode when the system broadcasts a change.
 */
class PowerSaveModeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        AnimationSettings.powerSaveModeState.value = AnimationSettings.fetchPowerSaveMode()
    }
}
