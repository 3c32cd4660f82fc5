/*
 * Two Function2 bodies over a Composer and an Integer, chosen by tag. PLAIN (0) passes B.s_2.a a
 * modifier chain built from InsetDimens.getInsetB, the sizes 36 and 5, the theme accent with 0.5,
 * and the control shape. EMPHASIZED, or any other tag, calls BrowserDialogs.iconButton with
 * Icons.glyph and the theme surface color. Both branches call L instead when the mask test holds,
 * and both return Unit.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreenLambda implements Function2 {
    public static final ScreenLambda PLAIN = new ScreenLambda(0);
    public static final ScreenLambda EMPHASIZED = new ScreenLambda(1);
    public final int tag;

    public ScreenLambda(int i) {
        this.tag = i;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Unit unit = Unit.INSTANCE;
        switch (this.tag) {
            case 0:
                Composer composer = (Composer) object;
                // L is chosen only when the low two bits equal 2 and x() is true. For example, 2
                // with x() true calls L, while 3 draws.
                if ((((Number) object2).intValue() & 3) != 2 || !((U.q_2) composer).x()) {
                    B.s_2.a(androidx.compose.foundation.a_2.a(androidx.compose.foundation.layout.c_2.i(androidx.compose.foundation.layout.a_2.k(Modifier.Companion, 0.0f, InsetDimens.getInsetB(), 1), 36, 5), n0.B_2.b(ThemeSpec.current().accent, 0.5f), ThemeShapes.control()), composer, 0);
                    break;
                } else {
                    ((U.q_2) composer).L();
                    break;
                }
            default:
                Composer composer2 = (Composer) object;
                if ((((Number) object2).intValue() & 3) != 2 || !((U.q_2) composer2).x()) {
                    e2.p_2 pair2 = Icons.ICON_PAIR;
                    // Flags 48 and 20 are passed unchanged, and the two null slots leave those
                    // parameters unset.
                    BrowserDialogs.iconButton(Icons.glyph(), null, null, ThemeSpec.current().surface, 0.0f, composer2, 48, 20);
                    break;
                } else {
                    ((U.q_2) composer2).L();
                    break;
                }
        }
        return unit;
    }
}
