/*
 * Effect cleanup that unregisters a page transition host from the shared Ui.flight slot.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.DisposableEffectResult
import app.ui.PageTransitionHost

private class BrowserRootFlightDisposable(private val flight: PageTransitionHost) : DisposableEffectResult {
    override fun dispose() {
        // The identity check leaves a host registered later in place.
        if (Ui.flight === flight) Ui.flight = null
    }
}
