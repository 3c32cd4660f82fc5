package fun.harshit.keelbrowser.ui;

/** Lambda shared by several call sites; {@code kind} picks the body to run. */
public final class EngineSettingsInvoker implements r2.a_2 {

    public final int kind;
    public final fun.harshit.keelbrowser.data.Engine engine;

    public EngineSettingsInvoker(fun.harshit.keelbrowser.data.Engine engine, int kind) {
        this.kind = kind;
        this.engine = engine;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 selects the engine. Every other value removes it, so a wrong kind removes
        // rather than selects.
        switch (kind) {
            case 0: return fun.harshit.keelbrowser.ui.SettingsUiKt$SearchPage$1.selectEngine(engine);
            default: return fun.harshit.keelbrowser.ui.SettingsUiKt$SearchPage$1$1$1.removeEngine(engine);
        }
    }
}
