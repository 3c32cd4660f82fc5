package app.ui

import android.os.Build
import android.view.HapticFeedbackConstants
import android.view.View

/**
 * [entry] の進行アニメーションを最後まで再生し、設定が有効なら [view] で触覚フィードバックを鳴らしてから
 * [entry] の完了処理を呼び、[host] から取り除く。
 */
suspend fun animateHapticFeedback(
    shortAnimation: Boolean,
    progress: v.c_2<Float, *>,
    entry: RecordedHapticFeedback,
    view: View,
    host: HapticFeedbackHost,
) {
    if (!shortAnimation) {
        val spec: v.l_2<Float> = if (AnimationSettings.isAnimationDisabled()) {
            v.d_2.i()
        } else {
            v.d_2.k(entry.duration, 0, AppMotion.easing, 2)
        }
        progress.c(1.0f, spec)
    } else {
        // The short path always takes 200 ms and ignores entry.duration and the disabled-animation
        // check.
        progress.c(1.0f, AppMotion.tween(200))
    }

    // 設定が読めないときは触覚フィードバックを有効とみなす。
    val hapticFeedbackEnabled = runCatching {
        AppTheme.current().settings.hapticFeedback
    }.getOrDefault(true)
    if (hapticFeedbackEnabled) {
        val feedbackType =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) HapticFeedbackConstants.CONFIRM else HapticFeedbackConstants.CONTEXT_CLICK
        view.performHapticFeedback(feedbackType)
    }

    // This runs after the animation ends, whether or not haptics fired.
    entry.onComplete()
    host.entries.remove(entry)
}
