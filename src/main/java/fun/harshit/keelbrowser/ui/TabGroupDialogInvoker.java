/*
 * Captures a TabGroup, an r2.a_2 content and an int index, and on the two-argument invoke()
 * forwards them with the call arguments to recomposeRotateDialog or recomposeGroupSheet in
 * DialogsKt.
 */
package fun.harshit.keelbrowser.ui;

/** Lambda shared by several call sites; {@code kind} picks the body to run. */
public final class TabGroupDialogInvoker implements r2.e_2 {

    public final int kind;
    public final fun.harshit.keelbrowser.tabs.TabGroup group;
    public final r2.a_2 content;
    public final int index;

    /**
     * The parameter order is index, kind, group, content, which differs from the field order. With
     * two ints in front, swapping index and kind still compiles.
     */
    public TabGroupDialogInvoker(int index, int kind, fun.harshit.keelbrowser.tabs.TabGroup group, r2.a_2 content) {
        this.kind = kind;
        this.group = group;
        this.content = content;
        this.index = index;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // kind 0 picks recomposeRotateDialog and any other value picks recomposeGroupSheet. Both
        // receive group, content and index, then p0 cast to U.m_2 and p1 unboxed to int, which
        // throws on null.
        switch (kind) {
            case 0: {
                fun.harshit.keelbrowser.tabs.TabGroup recomposeRotateDialogGroup = this.group;
                r2.a_2 recomposeRotateDialogContent = this.content;
                int recomposeRotateDialogIndex = this.index;
                U.m_2 composer = (U.m_2) p0;
                int i = (Integer) p1;
                return fun.harshit.keelbrowser.ui.DialogsKt.recomposeRotateDialog(recomposeRotateDialogGroup, recomposeRotateDialogContent, recomposeRotateDialogIndex, composer, i);
            }
            default: {
                fun.harshit.keelbrowser.tabs.TabGroup recomposeGroupSheetGroup = this.group;
                r2.a_2 recomposeGroupSheetContent = this.content;
                int recomposeGroupSheetIndex = this.index;
                U.m_2 composer = (U.m_2) p0;
                int i = (Integer) p1;
                return fun.harshit.keelbrowser.ui.DialogsKt.recomposeGroupSheet(recomposeGroupSheetGroup, recomposeGroupSheetContent, recomposeGroupSheetIndex, composer, i);
            }
        }
    }
}
