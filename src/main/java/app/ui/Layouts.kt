/*
 * The app's root layers (MainActivityLambdas.kt): BrowserDialogs.hostContent under everything, then
 * PanelLayouts.renderPanel, which hosts the snackbar and hands it to the screens as sharedScope,
 * then the browser. windowSize() is the window width the layouts switch on.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object BrowserDialogs {
    /** The root host: the theme's backdrop, text colour and body style under everything else. */
    @Composable
    fun hostContent(modifier: Modifier?, content: @Composable () -> Unit) {
        val tokens = AppTheme.tokens
        CompositionLocalProvider(LocalContentColor provides tokens.text, LocalTextStyle provides AppTypography.body) {
            Box((modifier ?: Modifier).fillMaxSize().background(Brush.verticalGradient(tokens.backdrop))) { content() }
        }
    }
}

/**
 * A bar's background: the surface at 0.88 alpha, and a hairline in the divider colour along its
 * bottom edge when [divider] is set, else along its top edge.
 */
fun Modifier.barBackground(divider: Boolean): Modifier =
    background(AppTheme.tokens.surface.copy(alpha = 0.88f)).drawBehind {
        val stroke = maxOf(1f, HairlineThickness.toPx())
        val y = if (divider) size.height - stroke / 2 else stroke / 2
        drawLine(AppTheme.tokens.divider, Offset(0f, y), Offset(size.width, y), stroke)
    }

object PanelLayouts {
    /** Where the screens post snackbar messages; outside renderPanel they become toasts. */
    val sharedScope = staticCompositionLocalOf<ActionCallbacks> { ToastMessenger.INSTANCE }

    /**
     * Hosts [content] with the snackbar at the bottom. As in the original, the body always takes
     * the default modifier and width, so [modifier] and [fraction] are not read.
     */
    @Composable
    fun renderPanel(modifier: Modifier?, fraction: Float, content: @Composable () -> Unit) {
        val state = remember { SnackbarHostState() }
        val scope = rememberCoroutineScope()
        val snack = remember(scope) { UndoSnackbarHandler(state, scope) }
        CompositionLocalProvider(sharedScope provides snack) {
            Box(Modifier.fillMaxSize()) {
                content()
                // Lifted by the bottom bar's height, so its action never lies on a bar button.
                SnackbarHost(state, Modifier.align(Alignment.BottomCenter).navigationBarsPadding().padding(bottom = Sizes.minTouchTarget)) { Snackbar(it) }
            }
        }
    }
}

/** Turns requests into snackbars: a new one dismisses the one showing; the action runs when tapped. */
private class UndoSnackbarHandler(val state: SnackbarHostState, val scope: CoroutineScope) : ActionCallbacks {
    override fun onRequest(message: String, actionLabel: String?, action: Function0<*>?) {
        state.currentSnackbarData?.dismiss()
        scope.launch {
            val duration = if (actionLabel == null) SnackbarDuration.Short else SnackbarDuration.Long
            if (state.showSnackbar(message, actionLabel, duration = duration) == SnackbarResult.ActionPerformed) {
                action?.invoke()
            }
        }
    }

    override fun onSimpleRequest(message: String, action: Function0<*>?) = onRequest(message, "Undo", action)
}

/** WindowSize's width classes. */
enum class WindowWidthClass { Compact, Medium, Expanded }

@Composable
fun windowSize(): WindowSize {
    val width = LocalConfiguration.current.screenWidthDp
    return remember(width) { WindowSize(width) }
}
