/*
 * Adapts a set of captured arguments into a Function2 over a Composer and an Integer, and picks by
 * tag which composable to call. Tag 0 calls BrowserDialogs.menuSheet, tag 1 calls GuardUiKt.d, and
 * any other tag calls PanelsKt.g. Each field is cast to the parameter type that branch expects, so
 * the tag must match what the fields hold.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import fun.harshit.keelbrowser.ui.GuardUiKt;
import fun.harshit.keelbrowser.ui.PanelsKt;
import fun.harshit.keelbrowser.ui.TabTileModel;

import java.util.Set;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposeDispatcher implements Function2 {
    public final int tag;
    public final Object first;
    public final Object second;
    public final Function handler;
    public final Function0 callback;
    public final int changed;

    /**
     * The Function parameter is stored in handler and the Function0 parameter in callback, so
     * these parameter names are crossed relative to the fields.
     */
    public ComposeDispatcher(Object first, Object second, Function callback, Function0 handler, int changed, int tag) {
        this.tag = tag;
        this.first = first;
        this.second = second;
        this.handler = callback;
        this.callback = handler;
        this.changed = changed;
    }

    /**
     * This constructor fixes tag 0, which is the menu-sheet branch, with the Set of items in
     * second.
     */
    public ComposeDispatcher(Function0 handler, Modifier modifier, Set items, c0.b_2 callback, int changed) {
        this.tag = 0;
        this.callback = handler;
        this.first = modifier;
        this.second = items;
        this.handler = callback;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (tag) {
            case 0:
                Composer composer = (Composer) object;
                // Only this branch sets bit 1 on changed and passes the result through U.d_2.W.
                // The other branches pass changed unchanged, together with the raw Integer.
                int changedFlags = U.d_2.W(changed | 1);
                BrowserDialogs.menuSheet(callback, (Modifier) first, (Set) second, (c0.b_2) handler, composer, changedFlags);
                return Unit.INSTANCE;
            case 1:
                return GuardUiKt.d((String) first, (String) second, (Function1) handler, callback, changed, (Composer) object, (Integer) object2);
            default:
                Composer composer2 = (Composer) object;
                int intValue = ((Integer) object2).intValue();
                return PanelsKt.g((TabTileModel) first, (Function3) second, (Function2) handler, callback, changed, composer2, intValue);
        }
    }
}
