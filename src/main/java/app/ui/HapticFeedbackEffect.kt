/*
 * Finishes one recorded transition: animates progress to 1, optionally plays a haptic confirmation
 * on the view, then runs the entry's completion callback and removes the entry from the host's
 * list. These steps happen in that order, after the suspending animation returns.
 */
package app.ui

import android.os.Build
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import app.ui.PageTransition as RecordedHapticFeedback
import app.ui.PageTransitionHost as HapticFeedbackHost

/**
 * [entry] の進行アニメーションを最後まで再生し、設定が有効なら [view] で触覚フィードバックを鳴らしてから
 * [entry] の完了処理を呼び、[host] から取り除く。
 */
suspend fun animateHapticFeedback(
    shortAnimation: Boolean,
    progress: Animatable<Float, *>,
    entry: RecordedHapticFeedback,
    view: View,
    host: HapticFeedbackHost,
) {
    // The full path uses the entry's own duration, or snaps to 1 when the animator scale is 0. The
    // short path always uses AppMotion.tween(200), whatever the scale setting.
    if (!shortAnimation) {
        val spec: AnimationSpec<Float> = if (AnimationSettings.isAnimationDisabled()) {
            snap()
        } else {
            tween(entry.duration, 0, AppMotion.easing)
        }
        progress.animateTo(1.0f, spec)
    } else {
        progress.animateTo(1.0f, AppMotion.tween(200))
    }

    // 設定が読めないときは触覚フィードバックを有効とみなす。
    val hapticFeedbackEnabled = runCatching {
        AppTheme.current().settings.hapticFeedback
    }.getOrDefault(true)
    if (hapticFeedbackEnabled) {
        // CONFIRM requires API 30 (R); older devices get CONTEXT_CLICK instead.
        val feedbackType =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) HapticFeedbackConstants.CONFIRM else HapticFeedbackConstants.CONTEXT_CLICK
        view.performHapticFeedback(feedbackType)
    }

    entry.onFinished.invoke()
    host.transitions.remove(entry)
}
