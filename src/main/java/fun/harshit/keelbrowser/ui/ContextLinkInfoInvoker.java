/*
 * Captures a Context and a LinkInfo, and when invoked passes both unchanged, in the order context
 * then info, to one of four static handlers picked by kind.
 */
package fun.harshit.keelbrowser.ui;

/** Lambda shared by several call sites; {@code kind} picks the body to run. */
public final class ContextLinkInfoInvoker implements r2.a_2 {

    public final int kind;
    public final android.content.Context context;
    public final fun.harshit.keelbrowser.tabs.LinkInfo info;

    public ContextLinkInfoInvoker(android.content.Context context, fun.harshit.keelbrowser.tabs.LinkInfo info, int kind) {
        this.kind = kind;
        this.context = context;
        this.info = info;
    }

    @Override
    public final Object invoke() {
        // kind 0 goes to copyLink, 1 to copyCleanLink and 2 to shareLink; 3, and any value outside
        // 0 to 2, reaches copyImageAddress.
        switch (kind) {
            case 0: return fun.harshit.keelbrowser.ui.DialogsKt$Dialogs$6$3$2.copyLink(context, info);
            case 1: return fun.harshit.keelbrowser.ui.DialogsKt$Dialogs$6$3$2.copyCleanLink(context, info);
            case 2: return fun.harshit.keelbrowser.ui.DialogsKt$Dialogs$6$3$2.shareLink(context, info);
            default: return fun.harshit.keelbrowser.ui.DialogsKt$Dialogs$6$3$3.copyImageAddress(context, info);
        }
    }
}
