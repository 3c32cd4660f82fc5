/*
 * Defers creation of a StyledFontFamily until invoked, combining three stored font families with a
 * float; each call builds a new StyledFontFamily from the same captured values.
 */
package app.ui;

import app.functions.Function0;
import app.ui.fonts.FontFamily;

public final class FactoryAction implements Function0 {
    public final FontFamily left;
    public final FontFamily right;
    public final FontFamily center;
    public final float rightTrigger;

    // the fourth family is accepted but not kept
    public FactoryAction(FontFamily fontFamily, FontFamily fontFamily2, FontFamily fontFamily3, FontFamily fontFamily4, float f) {
        this.left = fontFamily;
        this.right = fontFamily2;
        this.center = fontFamily3;
        this.rightTrigger = f;
    }

    @Override
    public final Object invoke() {
        // The three families go in the order the constructor received them, with the float last.
        return new StyledFontFamily(this.left, this.right, this.center, this.rightTrigger);
    }
}
