/*
 * Design-system pieces the browser column calls that app/ui did not hold: the offline strip and the
 * entrance of list tiles (ChipBackground.java is its compiled form).
 */
package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.delay

/** A strip shown only while [offline], counting the [pending] reading-list pages saved for later. */
@Composable
fun OfflineNotice(pending: Int, offline: Boolean, modifier: Modifier = Modifier) {
    if (!offline) return
    Row(
        modifier.fillMaxWidth().background(AppTheme.tokens.raised).padding(horizontal = Spacing.large, vertical = Spacing.xSmall),
        horizontalArrangement = Arrangement.spacedBy(Spacing.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AppIcon(AppIcons.warning, null, tint = AppTheme.tokens.warn, size = Sizes.iconSm)
        Text(
            if (pending > 0) "You are offline · $pending saved to read" else "You are offline",
            color = AppTheme.tokens.muted,
            style = AppTypography.caption,
        )
    }
}

/** The key under which enterAnimation plays once (ActiveKeys): the tab's id; empty plays every time. */
val LocalTabKey = staticCompositionLocalOf { "" }

/**
 * Fades the element in and slides it [offset] in from the end after [delayMs]. It starts shown
 * when animations are off, under power save when [skipOnPowerSave], or once [LocalTabKey] has
 * played. [flag] is passed on by the callers; its use in the original is lost with its coroutine.
 */
@Suppress("UNUSED_PARAMETER")
fun Modifier.enterAnimation(delayMs: Long, flag: Boolean, skipOnPowerSave: Boolean, offset: Dp): Modifier = composed {
    val key = LocalTabKey.current
    val shown = remember {
        val at = AnimationSettings.isAnimationDisabled() || (skipOnPowerSave && AnimationSettings.isPowerSaveEnabled()) ||
            (key.isNotEmpty() && key in ActiveKeys.keys)
        Animatable(if (at) 1f else 0f)
    }
    LaunchedEffect(Unit) {
        if (shown.value < 1f) {
            delay(delayMs)
            shown.animateTo(1f, standardTween())
        }
        if (key.isNotEmpty()) ActiveKeys.keys.add(key)
    }
    val px = with(LocalDensity.current) { offset.toPx() }
    graphicsLayer {
        alpha = shown.value
        translationX = (1f - shown.value) * px
    }
}

/** Pops the element in once, when first composed: it grows from 92 % and fades in. */
fun Modifier.popIn(): Modifier = composed {
    val shown = remember { Animatable(if (AnimationSettings.isAnimationDisabled()) 1f else 0f) }
    LaunchedEffect(Unit) { shown.animateTo(1f, standardTween()) }
    graphicsLayer {
        val scale = 0.92f + 0.08f * shown.value.coerceIn(0f, 1.05f)
        scaleX = scale
        scaleY = scale
        alpha = shown.value.coerceIn(0f, 1f)
    }
}
