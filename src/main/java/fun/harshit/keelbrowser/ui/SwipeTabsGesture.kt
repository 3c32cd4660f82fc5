/*
 * Flips tabs on a horizontal drag whose net distance reaches thresholdPx: a leftward drag flips
 * +1, a rightward one -1.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import `fun`.harshit.keelbrowser.tabs.Tabs

/** Swipe left/right to flip to the next/previous tab. */
internal suspend fun PointerInputScope.swipeTabsGesture(thresholdPx: Float) {
    // Net drag sum, reset per gesture; with threshold 100, moves of -60 then -50 reach -110 and
    // flip +1.
    var dragX = 0f
    detectHorizontalDragGestures(
        onDragStart = { dragX = 0f },
        onHorizontalDrag = { _, dx -> dragX += dx },
        onDragEnd = {
            if (dragX <= -thresholdPx) Tabs.flip(+1)
            else if (dragX >= thresholdPx) Tabs.flip(-1)
            dragX = 0f
        },
        onDragCancel = { dragX = 0f },
    )
}
