package app.ui;

import function.Function0;
import shape.ShapeHolder;

public final class ChipConfig {
    public final String label;
    public final Function0 onAction;
    public final boolean dismissible;
    public final String secondaryLabel;
    public final ShapeHolder shape;

    // Bit 2 of i asks for the default of dismissible (false)
    public ChipConfig(String label, Function0 onAction, boolean dismissible, ShapeHolder shape, int i) {
        // Other bits of i are ignored.
        boolean resolvedDismissible = (i & 4) != 0 ? false : dismissible;
        this.label = label;
        this.onAction = onAction;
        this.dismissible = resolvedDismissible;
        // Always null, since no constructor argument sets it.
        this.secondaryLabel = null;
        this.shape = shape;
    }
}
