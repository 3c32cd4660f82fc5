/*
 * Binds one BlockEngine.Ask to a fixed reply so a sheet button can answer it without arguments.
 * Kinds 0 to 2 pick once, keep or unblock, and any other kind goes to GuardUiKt.answerBlockAsk.
 */
package fun.harshit.keelbrowser.ui;

import fun.harshit.keelbrowser.guard.BlockEngine;

// Answers a block-engine ask with the choice picked by kind.
public final class BlockAskThunk implements r2.a_2 {
    public final int kind;
    public final BlockEngine.Ask ask;

    /**
     * The ask comes first and the kind last.
     */
    public BlockAskThunk(BlockEngine.Ask ask, int kind) {
        this.kind = kind;
        this.ask = ask;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return GuardUiKt$GuardSheets$3$2.answerOnce(ask);
            case 1: return GuardUiKt$GuardSheets$3$2.answerKeep(ask);
            case 2: return GuardUiKt$GuardSheets$3$2.answerUnblock(ask);
            default: return GuardUiKt.answerBlockAsk(ask);
        }
    }
}
