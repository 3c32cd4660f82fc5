/*
 * Carries nothing but a selector, and on invoke() calls one of thirty no-argument static functions
 * spread over DialogsKt, GuardUiKt, MenuSheetKt and NewTabKt, returning that function's result.
 */
package fun.harshit.keelbrowser.ui;

/** Lambda shared by several call sites; {@code kind} picks the body to run. */
public final class NoArgMenuInvoker implements r2.a_2 {

    /**
     * The only field, so invoke() sends no data to the targets and the kind alone decides which
     * one runs.
     */
    public final int kind;

    /**
     * Each number means only what the switch below maps it to, so renumbering or inserting a case
     * changes what existing constructions run.
     */
    public NoArgMenuInvoker(int kind) {
        this.kind = kind;
    }

    /**
     * Returns whatever the chosen target returns; nothing here catches an exception the target
     * throws, so any failure reaches the caller.
     */
    @Override
    public final Object invoke() {
        // Cases 0 to 6 reach DialogsKt, 7 to 10 GuardUiKt and 11 to 28 MenuSheetKt; kind 29, or
        // any negative or larger value, falls to showAddFavoriteDialog in NewTabKt.
        switch (kind) {
            case 0: return fun.harshit.keelbrowser.ui.DialogsKt.allowAsk();
            case 1: return fun.harshit.keelbrowser.ui.DialogsKt.clearCredFlow();
            case 2: return fun.harshit.keelbrowser.ui.DialogsKt.clearSessionSync();
            case 3: return fun.harshit.keelbrowser.ui.DialogsKt.clearLinkMenu();
            case 4: return fun.harshit.keelbrowser.ui.DialogsKt.clearNewGroupFor();
            case 5: return fun.harshit.keelbrowser.ui.DialogsKt.clearRotateFor();
            case 6: return fun.harshit.keelbrowser.ui.DialogsKt.clearNewGroupIds();
            case 7: return fun.harshit.keelbrowser.ui.GuardUiKt.clearHostSheet();
            case 8: return fun.harshit.keelbrowser.ui.GuardUiKt.showShieldsSheet();
            case 9: return fun.harshit.keelbrowser.ui.GuardUiKt.clearExtAsk();
            case 10: return fun.harshit.keelbrowser.ui.GuardUiKt.hideLogSheet();
            case 11: return fun.harshit.keelbrowser.ui.MenuSheetKt.openPrivateTab();
            case 12: return fun.harshit.keelbrowser.ui.MenuSheetKt.openSpeedSheet();
            case 13: return fun.harshit.keelbrowser.ui.MenuSheetKt.openThemeSheet();
            case 14: return fun.harshit.keelbrowser.ui.MenuSheetKt.openSitePlugins();
            case 15: return fun.harshit.keelbrowser.ui.MenuSheetKt.openInfoSheet();
            case 16: return fun.harshit.keelbrowser.ui.MenuSheetKt.openSaved();
            case 17: return fun.harshit.keelbrowser.ui.MenuSheetKt.openPlugins();
            case 18: return fun.harshit.keelbrowser.ui.MenuSheetKt.openVpnSheet();
            case 19: return fun.harshit.keelbrowser.ui.MenuSheetKt.noop();
            case 20: return fun.harshit.keelbrowser.ui.MenuSheetKt.openClosedSheet();
            case 21: return fun.harshit.keelbrowser.ui.MenuSheetKt.openInstagramDialog();
            case 22: return fun.harshit.keelbrowser.ui.MenuSheetKt.openFind();
            case 23: return fun.harshit.keelbrowser.ui.MenuSheetKt.openFirstPanel();
            case 24: return fun.harshit.keelbrowser.ui.MenuSheetKt.openSecondPanel();
            case 25: return fun.harshit.keelbrowser.ui.MenuSheetKt.openThirdPanel();
            case 26: return fun.harshit.keelbrowser.ui.MenuSheetKt.openFourthPanel();
            case 27: return fun.harshit.keelbrowser.ui.MenuSheetKt.openToolsSheet();
            case 28: return fun.harshit.keelbrowser.ui.MenuSheetKt.openSettings();
            default: return fun.harshit.keelbrowser.ui.NewTabKt.showAddFavoriteDialog();
        }
    }
}
