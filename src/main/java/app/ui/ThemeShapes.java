package app.ui;

import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.ui.graphics.Shape;

public abstract class ThemeShapes {

    public static final Shape circle = RoundedCornerShapeKt.getCircleShape();

    /**
     * The shapes are read from AppShapes on every call, so nothing is cached here.
     */
    public static Shape card() {
        return AppShapes.INSTANCE.getCard();
    }

    public static Shape pill() {
        return AppShapes.INSTANCE.getPill();
    }

    public static Shape control() {
        return AppShapes.INSTANCE.getControl();
    }
}
