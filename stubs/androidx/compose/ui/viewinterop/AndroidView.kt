// Stand-in for Compose UI's Android-only AndroidView: the real Android view is made once through its factory
// (with the composition's context) and updated on each recomposition; no Android view draws into the
// headless scene, so the node only takes the modifier's place.
package androidx.compose.ui.viewinterop

import android.content.Context
import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

@Composable
fun <T : View> AndroidView(
    factory: (Context) -> T,
    modifier: Modifier = Modifier,
    onRelease: (T) -> Unit = {},
    update: (T) -> Unit = {},
) {
    val context = LocalContext.current
    val view = remember(context) { factory(context) }
    update(view)
    DisposableEffect(view) { onDispose { onRelease(view) } }
    Box(modifier)
}
