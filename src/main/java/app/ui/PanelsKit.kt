package app.ui

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/** Background of a bottom or top bar. */
fun Modifier.barSurface(): Modifier = composed { background(AppTheme.tokens.surface) }
