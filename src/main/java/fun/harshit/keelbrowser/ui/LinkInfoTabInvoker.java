/*
 * Holds a LinkInfo and a Tab, and when invoked passes them as (info, tab) to one of six static
 * handlers chosen by kind.
 */
package fun.harshit.keelbrowser.ui;

/** Lambda shared by several call sites; {@code kind} picks the body to run. */
public final class LinkInfoTabInvoker implements r2.a_2 {

    public final int kind;
    public final fun.harshit.keelbrowser.tabs.LinkInfo info;
    public final fun.harshit.keelbrowser.tabs.Tab tab;

    /**
     * The two-argument form fixes kind at 0, so it always runs openLinkTabInGroup.
     */
    public LinkInfoTabInvoker(fun.harshit.keelbrowser.tabs.LinkInfo info, fun.harshit.keelbrowser.tabs.Tab tab) {
        this.kind = 0;
        this.info = info;
        this.tab = tab;
    }

    /**
     * The explicit-kind form: for example, kind 3 runs downloadLink, and 5 or any value outside 0
     * to 4 runs downloadImage. Passing 0 here matches the two-argument form.
     */
    public LinkInfoTabInvoker(fun.harshit.keelbrowser.tabs.Tab tab, fun.harshit.keelbrowser.tabs.LinkInfo info, int kind) {
        this.kind = kind;
        this.tab = tab;
        this.info = info;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return fun.harshit.keelbrowser.ui.DialogsKt$Dialogs$6$3$1.openLinkTabInGroup(info, tab);
            case 1: return fun.harshit.keelbrowser.ui.DialogsKt$Dialogs$6$3$1.openLinkInTab(info, tab);
            case 2: return fun.harshit.keelbrowser.ui.DialogsKt$Dialogs$6$3$1.openLinkTabNoGroup(info, tab);
            case 3: return fun.harshit.keelbrowser.ui.DialogsKt$Dialogs$6$3$2.downloadLink(info, tab);
            case 4: return fun.harshit.keelbrowser.ui.DialogsKt$Dialogs$6$3$3.openImageInTab(info, tab);
            default: return fun.harshit.keelbrowser.ui.DialogsKt$Dialogs$6$3$3.downloadImage(info, tab);
        }
    }
}
