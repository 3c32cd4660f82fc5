/*
 * Renders a stored string as a composable Text, with kind selecting the style: kind 0 uses the
 * title style, kind 1 the default style, kind 3 the body style, and kind 2 and any other kind the
 * label style. Every branch first tests the changed flags and, when the composer is skipping,
 * skips the group instead of emitting the text.
 */
package app.ui;

import app.compose.Composer;
import app.compose.ComposerImpl;
import lang.Unit;
import app.functions.TwoArgFunction;
import app.ui.text.TextKt;

public final class TextComposable implements TwoArgFunction {
    public final int kind;
    public final String text;

    public TextComposable(String text, int i) {
        this.kind = i;
        this.text = text;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        switch (i) {
            case 0:
                // Only the low two bits of the changed flags are tested: for 2 or 6 (low bits
                // equal to 2) with a skipping composer the group is skipped, while 0, 1 or 3
                // always draw the text.
                if ((((Number) obj2).intValue() & 3) == 2 && ((ComposerImpl) composer).isSkipping()) {
                    ((ComposerImpl) composer).skipToGroupEnd();
                } else {
                    // The style is read from the current app state on each composition, so a
                    // change to textStyles shows on the next recomposition that reaches this
                    // branch.
                    ThemeStyle style = AppState.current().textStyles;
                    // The default mask 65534 has bits 1 to 15 set, marking every argument except
                    // the text and the final style as defaulted, so the nulls and zeros here are
                    // replaced by Text's own defaults.
                    TextKt.Text(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style.titleStyle, composer, 0, 0, 65534);
                }
                return Unit.INSTANCE;
            case 1:
                if ((((Number) obj2).intValue() & 3) == 2 && ((ComposerImpl) composer).isSkipping()) {
                    ((ComposerImpl) composer).skipToGroupEnd();
                } else {
                    // The mask 131070 is 65534 plus 65536, so the style argument is also treated
                    // as defaulted and Text uses its own style instead of the null passed here.
                    TextKt.Text(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            case 2:
                if ((((Number) obj2).intValue() & 3) == 2 && ((ComposerImpl) composer).isSkipping()) {
                    ((ComposerImpl) composer).skipToGroupEnd();
                } else {
                    ThemeStyle style2 = AppState.current().textStyles;
                    TextKt.Text(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style2.labelStyle, composer, 0, 0, 65534);
                }
                return Unit.INSTANCE;
            case 3:
                if ((((Number) obj2).intValue() & 3) == 2 && ((ComposerImpl) composer).isSkipping()) {
                    ((ComposerImpl) composer).skipToGroupEnd();
                } else {
                    ThemeStyle style3 = AppState.current().textStyles;
                    TextKt.Text(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style3.bodyStyle, composer, 0, 0, 65534);
                }
                return Unit.INSTANCE;
            default:
                if ((((Number) obj2).intValue() & 3) == 2 && ((ComposerImpl) composer).isSkipping()) {
                    ((ComposerImpl) composer).skipToGroupEnd();
                } else {
                    ThemeStyle style4 = AppState.current().textStyles;
                    TextKt.Text(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style4.labelStyle, composer, 0, 0, 65534);
                }
                return Unit.INSTANCE;
        }
    }
}
