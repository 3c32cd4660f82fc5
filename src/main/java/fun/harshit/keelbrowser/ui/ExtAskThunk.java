/*
 * Binds one Guard.ExtAsk to a fixed reply so a sheet button can answer it with no arguments. Kind
 * 0 answers once, 1 always, and any other value never.
 */
package fun.harshit.keelbrowser.ui;

import fun.harshit.keelbrowser.guard.Guard;

// Answers an external-app ask with the choice picked by kind.
public final class ExtAskThunk implements r2.a_2 {
    public final int kind;
    public final Guard.ExtAsk extAsk;

    /**
     * As in BlockAskThunk, the ask comes first and the int last.
     */
    public ExtAskThunk(Guard.ExtAsk extAsk, int kind) {
        this.kind = kind;
        this.extAsk = extAsk;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return GuardUiKt$GuardSheets$1$2.answerOnce(extAsk);
            case 1: return GuardUiKt$GuardSheets$1$2.answerAlways(extAsk);
            default: return GuardUiKt$GuardSheets$1$2.answerNever(extAsk);
        }
    }
}
