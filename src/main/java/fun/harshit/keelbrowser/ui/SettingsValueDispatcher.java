/*
 * Takes one argument and, by kind, casts it and passes it to one of thirty static handlers across
 * SettingsUiKt, DialogsKt, ExtraUiKt, GuardUiKt, PanelsKt, ShieldsUiKt, TabSwitcherKt, VpnUiKt and
 * BrowserRootKt, returning the handler's result.
 */
package fun.harshit.keelbrowser.ui;

/** Lambda shared by several call sites; {@code kind} picks the body to run. */
public final class SettingsValueDispatcher implements r2.c_2 {

    /**
     * The only field: no captured state reaches the handlers, so the argument and the kind decide
     * everything.
     */
    public final int kind;

    /**
     * The number must match the switch below. For example, 2 means onHttpsOnlyChange and 23 means
     * setHttpsOnlyPref: two different targets, both taking a Boolean.
     */
    public SettingsValueDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p1) {
        // Each case casts p1 to the type its handler expects, mostly String or Boolean. A wrong
        // type throws ClassCastException, while null survives the cast and is passed on to the
        // handler.
        switch (kind) {
            // Kinds 0 to 7 go to the ComposableSingletons SettingsUiKt handlers: 0 and 1 take a
            // String, 2 to 6 take a Boolean, and 7 takes a String.
            case 0: return fun.harshit.keelbrowser.ui.ComposableSingletons$SettingsUiKt$18.onShieldLevelChange((String) p1);
            case 1: return fun.harshit.keelbrowser.ui.ComposableSingletons$SettingsUiKt$18.onCookieLevelChange((String) p1);
            case 2: return fun.harshit.keelbrowser.ui.ComposableSingletons$SettingsUiKt$18.onHttpsOnlyChange((Boolean) p1);
            case 3: return fun.harshit.keelbrowser.ui.ComposableSingletons$SettingsUiKt$18.onStripTrackingChange((Boolean) p1);
            case 4: return fun.harshit.keelbrowser.ui.ComposableSingletons$SettingsUiKt$18.onGpcChange((Boolean) p1);
            case 5: return fun.harshit.keelbrowser.ui.ComposableSingletons$SettingsUiKt$19.onClearOnExitChange((Boolean) p1);
            case 6: return fun.harshit.keelbrowser.ui.ComposableSingletons$SettingsUiKt$20.onSuggestionsChange((Boolean) p1);
            case 7: return fun.harshit.keelbrowser.ui.ComposableSingletons$SettingsUiKt$21.onThemeModeChange((String) p1);
            // Kinds 8, 14 and 22 all call a method named resetSiteSettings with a SiteSettings,
            // but in three different classes, so they are not interchangeable.
            case 8: return fun.harshit.keelbrowser.ui.DialogsKt$ThemeSheet$1$1$1$1.resetSiteSettings((fun.harshit.keelbrowser.data.SiteSettings) p1);
            case 9: return fun.harshit.keelbrowser.ui.ExtraUiKt$PermissionAuditScreen$1$1$2.clearAllPermissions((fun.harshit.keelbrowser.data.SiteSettings) p1);
            case 10: return fun.harshit.keelbrowser.ui.GuardUiKt$GuardSettingsGroup$1.updateBlockRedirects((Boolean) p1);
            case 11: return fun.harshit.keelbrowser.ui.GuardUiKt$GuardSettingsGroup$1.updateGuardLayers((Boolean) p1);
            case 12: return fun.harshit.keelbrowser.ui.GuardUiKt$GuardSheets$4$2.blockHost((String) p1);
            case 13: return fun.harshit.keelbrowser.ui.PanelsKt$TabCardBody$2.ignoreResult((L0.A_2) p1);
            case 14: return fun.harshit.keelbrowser.ui.SettingsUiKt$AppearancePage$1$1$1.resetSiteSettings((fun.harshit.keelbrowser.data.SiteSettings) p1);
            case 15: return fun.harshit.keelbrowser.ui.SettingsUiKt$FiltersGroup$1.onFiltersToggled((Boolean) p1);
            case 16: return fun.harshit.keelbrowser.ui.SettingsUiKt$FiltersGroup$1.onCookieBannersChanged((Boolean) p1);
            case 17: return fun.harshit.keelbrowser.ui.SettingsUiKt$GeneralPage$1.onUaModeChanged((String) p1);
            case 18: return fun.harshit.keelbrowser.ui.SettingsUiKt$PrivacyPage$1.onLockOpenChanged((Boolean) p1);
            case 19: return fun.harshit.keelbrowser.ui.SettingsUiKt$PrivacyPage$1.onLockIncognitoChanged((Boolean) p1);
            case 20: return fun.harshit.keelbrowser.ui.SettingsUiKt$PrivacyPage$1.onLockBookmarksChanged((Boolean) p1);
            case 21: return fun.harshit.keelbrowser.ui.SettingsUiKt$PrivacyPage$1.onSecureIncognitoChanged((Boolean) p1);
            case 22: return fun.harshit.keelbrowser.ui.SettingsUiKt$PrivacyPage$2$2$1.resetSiteSettings((fun.harshit.keelbrowser.data.SiteSettings) p1);
            case 23: return fun.harshit.keelbrowser.ui.ShieldsUiKt$ShieldsSheet$1$3.setHttpsOnlyPref((Boolean) p1);
            // Case 24 casts to Integer, the only numeric argument type in this switch.
            case 24: return fun.harshit.keelbrowser.ui.TabSwitcherKt$TabSwitcher$4.switchIncognito((Integer) p1);
            case 25: return fun.harshit.keelbrowser.ui.TabSwitcherKt$TabSwitcher$4.updateTabQuery((String) p1);
            case 26: return fun.harshit.keelbrowser.ui.VpnUiKt$VpnControls$2$1.selectVpnMode((String) p1);
            // The last three cases reach BrowserRootKt: 27 casts to Context, 28 to Suggestion, and
            // any kind above 28 or below 0 lands in suggestionQueryKey with a String cast.
            case 27: return fun.harshit.keelbrowser.ui.BrowserRootKt.createPageLayout((android.content.Context) p1);
            case 28: return fun.harshit.keelbrowser.ui.BrowserRootKt.suggestionUrlKey((fun.harshit.keelbrowser.data.Suggestion) p1);
            default: return fun.harshit.keelbrowser.ui.BrowserRootKt.suggestionQueryKey((String) p1);
        }
    }
}
