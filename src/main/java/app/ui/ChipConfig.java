/*
 * Describes a chip with a label, an action callback, a dismissible flag and an ImageVector; both
 * constructors leave secondaryLabel null.
 */
package app.ui;

import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ChipConfig {
    public final String label;
    public final Function0<Unit> onAction;
    public final boolean dismissible;
    public final String secondaryLabel;
    public final ImageVector shape;

    /**
     * Passes 0 as the mask, so the given dismissible value is kept.
     */
    public ChipConfig(String label, Function0<Unit> onAction, boolean dismissible, ImageVector shape) {
        this(label, onAction, dismissible, shape, 0);
    }

    // Bit 2 of i asks for the default of dismissible (false)
    public ChipConfig(String label, Function0<Unit> onAction, boolean dismissible, ImageVector shape, int i) {
        // For example, i = 4 or i = 5 forces false even when dismissible is true, while i = 0 or i
        // = 3 keeps the argument.
        boolean resolvedDismissible = (i & 4) != 0 ? false : dismissible;
        this.label = label;
        this.onAction = onAction;
        this.dismissible = resolvedDismissible;
        this.secondaryLabel = null;
        this.shape = shape;
    }
}
