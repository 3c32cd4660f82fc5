/*
 * Holds one String and, on invoke(), passes it to one of six static functions selected by kind,
 * returning that function's result.
 */
package fun.harshit.keelbrowser.ui;

/** Lambda shared by several call sites; {@code kind} picks the body to run. */
public final class StringActionInvoker implements r2.a_2 {

    public final int kind;
    public final String argument;

    public StringActionInvoker(String argument, int kind) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        // kind 3 runs allowHost, 4 runs resetSite, and 5 or any value outside 0 to 4 runs
        // createSettingsState. The string is forwarded unchanged, null included.
        switch (kind) {
            case 0: return fun.harshit.keelbrowser.ui.ComposableSingletons$PluginsUiKt$2.stagePluginExample(argument);
            case 1: return fun.harshit.keelbrowser.ui.DialogsKt$ThemeSheet$1$1$1$1.resetSiteTheme(argument);
            case 2: return fun.harshit.keelbrowser.ui.ExtraUiKt$PermissionAuditScreen$1$1$2.clearSitePermissions(argument);
            case 3: return fun.harshit.keelbrowser.ui.GuardUiKt$GuardSheets$4$2.allowHost(argument);
            case 4: return fun.harshit.keelbrowser.ui.SettingsUiKt$PrivacyPage$2$2$1.resetSite(argument);
            default: return fun.harshit.keelbrowser.ui.SettingsUiKt.createSettingsState(argument);
        }
    }
}
