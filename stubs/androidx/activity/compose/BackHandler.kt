// Stand-in for androidx.activity.compose.BackHandler (Android-only): each handler keeps the place where it was first
// composed and only turns on or off; the latest enabled one takes the activity's back press.
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext

@Composable
fun BackHandler(enabled: Boolean = true, onBack: () -> Unit) {
    val current = rememberUpdatedState(onBack)
    val activity = LocalContext.current as? ComponentActivity ?: return
    val handler = remember { ComponentActivity.BackCallback(enabled) { current.value() } }
    SideEffect { handler.enabled = enabled }
    DisposableEffect(activity) {
        activity.backCallbacks.add(handler)
        onDispose { activity.backCallbacks.remove(handler) }
    }
}
