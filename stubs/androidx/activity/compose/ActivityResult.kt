// Stand-in for androidx.activity.compose.rememberLauncherForActivityResult (Android-only): a launcher registered
// on the hosting activity once per composition; the latest onResult gets the result.
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext

/** Registers on the activity once per composition; the latest onResult gets the result. */
@Composable
fun <I, O> rememberLauncherForActivityResult(contract: ActivityResultContract<I, O>, onResult: (O) -> Unit): ActivityResultLauncher<I> {
    val current = rememberUpdatedState(onResult)
    val activity = LocalContext.current as ComponentActivity
    return remember(activity) { activity.registerForActivityResult(contract) { current.value(it) } }
}
