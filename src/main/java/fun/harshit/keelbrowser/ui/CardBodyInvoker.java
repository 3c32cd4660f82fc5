package fun.harshit.keelbrowser.ui;

/** Lambda shared by several call sites; {@code kind} picks the body to run. */
public final class CardBodyInvoker implements r2.a_2 {

    public final int kind;
    public final app.ui.O0_2 source;

    public CardBodyInvoker(app.ui.O0_2 source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 runs the tab card body; every other value, negatives included, runs the
        // new-tab body.
        switch (kind) {
            case 0: return fun.harshit.keelbrowser.ui.PanelsKt$TabCardBody$2.runWithState(source);
            default: return fun.harshit.keelbrowser.ui.NewTabKt.runWithState(source);
        }
    }
}
