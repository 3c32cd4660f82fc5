package `fun`.harshit.keelbrowser

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.AppTheme

/** The app's root composable. The browser column joins with the screens (MainActivityLambdas' layers). */
@Composable
fun BrowserApp() {
    Box(Modifier.fillMaxSize().background(AppTheme.tokens.background))
}
