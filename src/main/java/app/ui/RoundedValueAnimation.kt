/*
 * Restarts a value change from wherever the previous animation had reached. The start value is
 * kept in stage and the target in currentValue, so a caller can interpolate between them with
 * progress. The function suspends until progress reaches 1.
 */
package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToLong

/**
 * 表示値を [targetValue] へアニメーションさせる一時停止関数。
 *
 * 進行中のアニメーションがあればその途中値から始め、小数点以下 [decimalPlaces] 桁に丸めた値を
 * [stage] に置いてから [progress] を 0 から 1 まで進める。
 * [currentValue] には最後に受け取った目標値を保持する。
 * アニメーション中は [directionState] に方向（1=増加、-1=減少）を入れ、完了時に 0 に戻す。
 */
suspend fun animateRoundedValueChange(
    targetValue: Double,
    progress: Animatable<Float, *>,
    decimalPlaces: Int,
    currentValue: MutableDoubleState,
    stage: MutableDoubleState,
    directionState: MutableState<Int>,
) {
    // A repeated target returns at once, leaving any running animation and directionState
    // untouched.
    if (targetValue == currentValue.doubleValue) {
        return
    }

    val initialStage = stage.doubleValue
    var rawValue = currentValue.doubleValue
    val fraction = progress.value.coerceIn(0.0f, 1.0f).toDouble()
    // 途中で再開するときは ease-out (1 - (1 - t)^3) で現在の途中値を求める。
    val eased = 1.0 - (1.0 - fraction).pow(3)
    if (!(fraction >= 1.0)) {
        // Example: stage 10, previous target 20 and progress 0.5 give eased 0.875 and rawValue
        // 18.75; with decimalPlaces 1 the stage becomes 18.8.
        rawValue = (rawValue - initialStage) * eased + initialStage
    }

    val roundedValue = if (decimalPlaces <= 0) {
        rawValue.roundToLong().toDouble()
    } else {
        // 桁数は最大 9 桁。
        val multiplier = 10.0.pow(if (decimalPlaces > 9) 9 else decimalPlaces)
        (rawValue * multiplier).roundToLong().toDouble() / multiplier
    }
    stage.doubleValue = roundedValue
    currentValue.doubleValue = targetValue
    // When the target equals the rounded start, the direction is set to -1.
    directionState.value = if (targetValue > roundedValue) 1 else -1
    progress.snapTo(0.0f)

    val animationSpec: AnimationSpec<Float> = if (AnimationSettings.isAnimationDisabled()) {
        snap()
    } else {
        // 変化量が小さいときは短く、大きいほど長くする（最大 480ms）。
        val distance = abs(targetValue - roundedValue) / max(1.0, abs(roundedValue))
        // Dividing by max(1, |start|) measures values near 0 against 1. Example: 18.8 to 30 gives
        // 11.2 / 18.8 ≈ 0.596, then 0.596 × 240 + 240 ≈ 382 ms; any distance of 1 or more gives
        // 480.
        val duration = if (distance <= 0.05) {
            120
        } else {
            val baseDuration = 240.0
            (min(distance, 1.0) * baseDuration + baseDuration).toInt()
        }
        tween(duration, 0, AppMotion.easing)
    }
    progress.animateTo(1.0f, animationSpec)
    // Reset only after animateTo returns normally; a cancelled call throws first and leaves the
    // direction set.
    directionState.value = 0
}
