/*
 * Binds a LinkInfo, a Tab and a state object, and on invoke() forwards all three, in the order
 * info, tab, state, to one of two static handlers.
 */
package fun.harshit.keelbrowser.ui;

/** Lambda shared by several call sites; {@code kind} picks the body to run. */
public final class LinkInfoSheetInvoker implements r2.a_2 {

    public final int kind;
    public final fun.harshit.keelbrowser.tabs.LinkInfo info;
    public final fun.harshit.keelbrowser.tabs.Tab tab;
    public final a2.d2 state;

    /**
     * No kind parameter: the argument order sets it, and (info, tab, state) yields kind 1 and
     * openLinkInBackgroundGroup.
     */
    public LinkInfoSheetInvoker(fun.harshit.keelbrowser.tabs.LinkInfo info, fun.harshit.keelbrowser.tabs.Tab tab, a2.d2 state) {
        this.kind = 1;
        this.info = info;
        this.tab = tab;
        this.state = state;
    }

    /**
     * Swapping the first two arguments to (tab, info, state) yields kind 0 and
     * openLinkInBackgroundTab, so reordering a call site changes the action.
     */
    public LinkInfoSheetInvoker(fun.harshit.keelbrowser.tabs.Tab tab, fun.harshit.keelbrowser.tabs.LinkInfo info, a2.d2 state) {
        this.kind = 0;
        this.tab = tab;
        this.info = info;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return fun.harshit.keelbrowser.ui.DialogsKt$Dialogs$6$3$1.openLinkInBackgroundTab(info, tab, state);
            default: return fun.harshit.keelbrowser.ui.DialogsKt$Dialogs$6$3$1.openLinkInBackgroundGroup(info, tab, state);
        }
    }
}
