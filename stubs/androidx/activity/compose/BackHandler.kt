// Stand-in for androidx.activity.compose.BackHandler (Android-only): while enabled, the latest handler in the
// composition takes the activity's back press.
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext

@Composable
fun BackHandler(enabled: Boolean = true, onBack: () -> Unit) {
    val current = rememberUpdatedState(onBack)
    val activity = LocalContext.current as? ComponentActivity ?: return
    DisposableEffect(activity, enabled) {
        val handler = ComponentActivity.BackCallback { current.value() }
        if (enabled) activity.backCallbacks.add(handler)
        onDispose { activity.backCallbacks.remove(handler) }
    }
}
