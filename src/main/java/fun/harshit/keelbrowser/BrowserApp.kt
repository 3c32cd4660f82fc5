package `fun`.harshit.keelbrowser

import androidx.compose.runtime.Composable

/** The app's root composable: the layers of MainActivityLambdas.kt (dialog host, panel layout, browser root). */
@Composable
fun BrowserApp() {
    screenContent()
}
