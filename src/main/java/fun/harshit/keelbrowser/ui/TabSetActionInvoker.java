/*
 * Holds a Set and, when invoked, hands it unchanged to one of four static handlers selected by
 * kind, returning that handler's result.
 */
package fun.harshit.keelbrowser.ui;

/** Lambda shared by several call sites; {@code kind} picks the body to run. */
public final class TabSetActionInvoker implements r2.a_2 {

    public final int kind;
    public final java.util.Set tabIds;

    public TabSetActionInvoker(java.util.Set tabIds, int kind) {
        this.kind = kind;
        this.tabIds = tabIds;
    }

    @Override
    public final Object invoke() {
        // kind 0 runs onNewGroup and 1 runs onRemoveFromGroups, both in DialogsKt; 2 runs
        // applyNewGroupIds, and 3 or anything else runs applyMoveIds.
        switch (kind) {
            case 0: return fun.harshit.keelbrowser.ui.DialogsKt$Dialogs$10$2$1.onNewGroup(tabIds);
            case 1: return fun.harshit.keelbrowser.ui.DialogsKt$Dialogs$10$2$1.onRemoveFromGroups(tabIds);
            case 2: return fun.harshit.keelbrowser.ui.TabSwitcherKt.applyNewGroupIds(tabIds);
            default: return fun.harshit.keelbrowser.ui.TabSwitcherKt.applyMoveIds(tabIds);
        }
    }
}
