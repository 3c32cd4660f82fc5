package app.ui;

import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.ui.graphics.Shape;

public abstract class ThemeColors {

    public static final Shape defaultColors = RoundedCornerShapeKt.getCircleShape();

    /**
     * The shapes are read from AppShapes on every call, so nothing is cached here.
     */
    public static Shape primaryColors() {
        return AppShapes.INSTANCE.getCard();
    }

    public static Shape secondaryColors() {
        return AppShapes.INSTANCE.getPill();
    }

    public static Shape tertiaryColors() {
        return AppShapes.INSTANCE.getControl();
    }
}
