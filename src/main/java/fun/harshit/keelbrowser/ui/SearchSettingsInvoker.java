/*
 * Holds a U.f0_2 value and, given one argument, passes that argument together with the value to
 * one of six static handlers, casting the argument to the type each handler takes.
 */
package fun.harshit.keelbrowser.ui;

/** Lambda shared by several call sites; {@code kind} picks the body to run. */
public final class SearchSettingsInvoker implements r2.c_2 {

    public final int kind;
    public final U.f0_2 state;

    public SearchSettingsInvoker(int kind, U.f0_2 state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (kind) {
            case 0: return fun.harshit.keelbrowser.ui.SettingsUiKt$SearchPage$5.onNameChange(state, (String) p1);
            case 1: return fun.harshit.keelbrowser.ui.SettingsUiKt$SearchPage$5.onTemplateChange(state, (String) p1);
            case 2: return fun.harshit.keelbrowser.ui.SettingsUiKt$SearchPage$8.onKeyChange(state, (String) p1);
            case 3: return fun.harshit.keelbrowser.ui.SettingsUiKt$SearchPage$8.onTemplateChange(state, (String) p1);
            case 4: return fun.harshit.keelbrowser.ui.SettingsUiKt$SettingsScreen$2$1.onCategorySelected(state, (fun.harshit.keelbrowser.ui.SettingsCat) p1);
            default: return fun.harshit.keelbrowser.ui.SettingsUiKt$SettingsScreen$3.onCategorySelected(state, (fun.harshit.keelbrowser.ui.SettingsCat) p1);
        }
    }
}
