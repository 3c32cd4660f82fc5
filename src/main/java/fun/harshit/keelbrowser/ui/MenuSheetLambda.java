/*
 * Captures a tile group's title, tile list, dismiss action and three layout ints, so the group
 * composable can be re-entered with a fresh composer and changed mask. Kind 0 calls
 * recomposeTileGroup and any other kind calls restartTileGroup, both with the same arguments.
 */
package fun.harshit.keelbrowser.ui;

import java.util.List;

// Restart lambda for the menu tile group composables.
public final class MenuSheetLambda implements r2.e_2 {
    public final int kind;
    public final String text;
    public final List items;
    public final r2.a_2 action;
    /**
     * The three ints are kept in constructor order as start, middle and end.
     */
    public final int start;
    public final int middle;
    public final int end;

    /**
     * Stores startIdx as start, span as middle and totalCols as end.
     */
    public MenuSheetLambda(String title, List tiles, r2.a_2 onDismiss, int startIdx, int span, int totalCols, int kind) {
        this.kind = kind;
        this.text = title;
        this.items = tiles;
        this.action = onDismiss;
        this.start = startIdx;
        this.middle = span;
        this.end = totalCols;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0: {
                U.m_2 composer = (U.m_2) composerArg;
                int changed = (Integer) changedArg;
                // The local names are crossed over: middle, which holds the constructor's span, is
                // named totalCols, and end, which holds totalCols, is named span. Both targets
                // still receive start, middle, end, which is the constructor's order.
                int totalCols = this.middle;
                int span = this.end;
                String str = text;
                List list = items;
                return MenuSheetKt.recomposeTileGroup(str, list, action, start, totalCols, span, composer, changed);
            }
            default: {
                U.m_2 composer = (U.m_2) composerArg;
                int changed = (Integer) changedArg;
                int totalCols = this.middle;
                int span = this.end;
                String str = text;
                List list = items;
                return MenuSheetKt.restartTileGroup(str, list, action, start, totalCols, span, composer, changed);
            }
        }
    }
}
