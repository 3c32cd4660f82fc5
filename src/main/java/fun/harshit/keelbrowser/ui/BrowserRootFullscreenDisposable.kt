/*
 * Effect cleanup that stops the fullscreen video's host; a null video or host does nothing.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.DisposableEffectResult
import media.VideoHandle

private class BrowserRootFullscreenDisposable(private val video: VideoHandle?) : DisposableEffectResult {
    override fun dispose() {
        video?.host?.stop()
    }
}
