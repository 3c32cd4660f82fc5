/*
 * Holds the data for one message: text, icon, duration in milliseconds and up to two callbacks,
 * which SwipeDismissCallback reads as they are.
 */
package app.ui;

import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionMessage {
    public final String text;
    public final ImageVector icon;
    public final long durationMs;
    /**
     * SwipeDismissCallback invokes this without a null check whenever it picks the message, so it
     * must be non-null there.
     */
    public final Function0<Unit> onShown;
    /**
     * May be null. Set together with onAction, it leads to onSimpleRequest; set alone, it leads to
     * onRequest.
     */
    public final String label;
    public final Function0<Unit> onAction;

    public ActionMessage(String text, ImageVector icon, long durationMs, Function0<Unit> onShown, String label, Function0<Unit> onAction) {
        this.text = text;
        this.icon = icon;
        this.durationMs = durationMs;
        this.onShown = onShown;
        this.label = label;
        this.onAction = onAction;
    }
}
