/*
 * Binds a PermPrompt with a U.f0_2 value and, when invoked, forwards both to DialogsKt, choosing
 * denyPermission or allowPermission by kind.
 */
package fun.harshit.keelbrowser.ui;

/** Lambda shared by several call sites; {@code kind} picks the body to run. */
public final class PermissionPromptInvoker implements r2.a_2 {

    public final int kind;
    public final fun.harshit.keelbrowser.tabs.PermPrompt prompt;
    public final U.f0_2 state;

    public PermissionPromptInvoker(fun.harshit.keelbrowser.tabs.PermPrompt prompt, U.f0_2 state, int kind) {
        this.kind = kind;
        this.prompt = prompt;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Only 0 selects denyPermission; every other kind, not just 1, runs allowPermission, so an
        // unexpected selector ends in allowPermission rather than denyPermission.
        switch (kind) {
            case 0: return fun.harshit.keelbrowser.ui.DialogsKt.denyPermission(prompt, state);
            default: return fun.harshit.keelbrowser.ui.DialogsKt.allowPermission(prompt, state);
        }
    }
}
