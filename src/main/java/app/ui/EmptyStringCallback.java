/*
 * Invokes a stored one-argument callback with a fixed empty value chosen by kind: kinds 0 and 1
 * pass an empty string, and every other kind passes a new ThemeConfig2 built from 6, an empty
 * string and 0.
 */
package app.ui;

import lang.Unit;
import app.functions.Function0;
import app.functions.OneArgFunction;
import app.theme.ThemeConfig2;

public final class EmptyStringCallback implements Function0 {
    public final OneArgFunction callback;
    public final int kind;

    public EmptyStringCallback(int i, OneArgFunction oneArgFunction) {
        this.kind = i;
        this.callback = oneArgFunction;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.callback.invoke("");
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke("");
                return Unit.INSTANCE;
            default:
                // The callback for these kinds must accept a ThemeConfig2, while kinds 0 and 1
                // need one that accepts a String.
                this.callback.invoke(new ThemeConfig2(6, "", 0L));
                return Unit.INSTANCE;
        }
    }
}
