// Stand-in for androidx.activity.compose.setContent (Android-only): no Android view hosts Compose here, so the
// content is composed headless in Compose's ImageComposeScene, sized to the activity's display, with the
// Android composition locals that an activity's host provides.
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Density

fun ComponentActivity.setContent(content: @Composable () -> Unit) {
    val metrics = resources.displayMetrics
    scene?.close()
    scene = ImageComposeScene(metrics.widthPixels, metrics.heightPixels, Density(metrics.density)) {
        CompositionLocalProvider(
            LocalContext provides this,
            LocalView provides window.decorView,
            LocalConfiguration provides resources.configuration,
            content = content,
        )
    }
}
