/*
 * Binds a tab and a context so a menu can pass just the chosen action string. Kind 0 routes to the
 * page menu handler and any other kind to the tools tiles handler.
 */
package fun.harshit.keelbrowser.ui;

import android.content.Context;

import fun.harshit.keelbrowser.tabs.Tab;

// Handles a string action from the page menu or tools tiles.
public final class TabContextStringFunction implements r2.c_2 {
    public final int kind;
    public final Tab tab;
    public final Context context;

    /**
     * The int comes first, then context before tab; both handlers receive them as tab, context.
     */
    public TabContextStringFunction(int i, Context context, Tab tab) {
        this.kind = i;
        this.tab = tab;
        this.context = context;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        // A non-String argument fails this cast before either handler runs.
        String str = (String) value;
        switch (kind) {
            case 0:
                return MenuSheetKt$PageMenuSheet$1.runAction(tab, context, str);
            default:
                return MenuSheetKt$ToolsTiles$1.runAction(tab, context, str);
        }
    }
}
