/*
 * Holds a TabGroup and an r2.a_2 content, and when invoked passes them as (group, content) to one
 * of eight static actions chosen by kind.
 */
package fun.harshit.keelbrowser.ui;

/** Lambda shared by several call sites; {@code kind} picks the body to run. */
public final class TabGroupActionInvoker implements r2.a_2 {

    public final int kind;
    public final fun.harshit.keelbrowser.tabs.TabGroup group;
    public final r2.a_2 content;

    /**
     * Both constructors store the same fields and only the order of the first two parameters
     * differs, so either one with the same kind gives the same result.
     */
    public TabGroupActionInvoker(fun.harshit.keelbrowser.tabs.TabGroup group, r2.a_2 content, int kind) {
        this.kind = kind;
        this.group = group;
        this.content = content;
    }

    public TabGroupActionInvoker(r2.a_2 content, fun.harshit.keelbrowser.tabs.TabGroup group, int kind) {
        this.kind = kind;
        this.content = content;
        this.group = group;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 2 reach GroupSheet$1$1, 3 to 5 reach GroupSheet$1$2, 6 runs closeGroupAction,
        // and 7 or any unmatched value runs PanelsKt.newTabInGroup.
        switch (kind) {
            case 0: return fun.harshit.keelbrowser.ui.DialogsKt$GroupSheet$1$1.openNewTabInGroup(group, content);
            case 1: return fun.harshit.keelbrowser.ui.DialogsKt$GroupSheet$1$1.toggleRotation(group, content);
            case 2: return fun.harshit.keelbrowser.ui.DialogsKt$GroupSheet$1$1.openAllTabsInGroup(group, content);
            case 3: return fun.harshit.keelbrowser.ui.DialogsKt$GroupSheet$1$2.renameGroupAction(group, content);
            case 4: return fun.harshit.keelbrowser.ui.DialogsKt$GroupSheet$1$2.toggleCollapsedAction(group, content);
            case 5: return fun.harshit.keelbrowser.ui.DialogsKt$GroupSheet$1$2.deleteGroupAction(group, content);
            case 6: return fun.harshit.keelbrowser.ui.DialogsKt$GroupSheet$1$3.closeGroupAction(group, content);
            default: return fun.harshit.keelbrowser.ui.PanelsKt.newTabInGroup(group, content);
        }
    }
}
