/*
 * Holds a MainActivity and a selector, and on invoke() hands the activity to one of four static
 * actions, returning that action's result.
 */
package fun.harshit.keelbrowser.ui;

/** Lambda shared by several call sites; {@code kind} picks the body to run. */
public final class ActivitySettingsInvoker implements r2.a_2 {

    /**
     * Fixed at construction: 0, 1 and 2 each pick their own case, and every other value, such as 3
     * or -1, falls to requestDefault.
     */
    public final int kind;
    public final fun.harshit.keelbrowser.MainActivity activity;

    public ActivitySettingsInvoker(fun.harshit.keelbrowser.MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return fun.harshit.keelbrowser.ui.SettingsUiKt$DownloadsPage$1.exportBookmarksAction(activity);
            case 1: return fun.harshit.keelbrowser.ui.SettingsUiKt$DownloadsPage$1.exportBackupAction(activity);
            case 2: return fun.harshit.keelbrowser.ui.SettingsUiKt$DownloadsPage$1.importFileAction(activity);
            default: return fun.harshit.keelbrowser.ui.SettingsUiKt$GeneralPage$2.requestDefault(activity);
        }
    }
}
