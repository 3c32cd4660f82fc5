/*
 * Turns an integer kind into one of thirty parameterless UI handlers, so a single class can act as
 * the callback for buttons and menu items across the blocked-sites, browser-root, settings, guard,
 * panels, VPN and dialog screens. The kind is fixed at construction, so every invoke call on one
 * instance reaches the same static handler and returns whatever that handler returns.
 */
package fun.harshit.keelbrowser.ui;

// No-argument UI action without captured state, selected by kind.
public final class ActionThunk implements r2.a_2 {
    /**
     * Selects the handler. Values 0 to 28 map to explicit cases, and any other value, including
     * negatives, falls to the shields-sheet close handler.
     */
    public final int kind;

    public ActionThunk(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Existing numbers must stay stable when cases are inserted, because a caller that builds
        // an instance with, say, 9 expects openVpnApp to run.
        switch (kind) {
            case 0: return BlockedSitesUiKt$BlockedSitesScreen$1.openTestPage();
            case 1: return BrowserRootKt$BrowserRoot$21$1.closePanel();
            case 2: return BrowserRootKt$BrowserRoot$21$1.unlockIncognito();
            case 3: return BrowserRootKt$BrowserRoot$21$1.closePanelOther();
            case 4: return BrowserRootKt$BrowserRoot$21$1.hideSettings();
            case 5: return BrowserRootKt$BrowserRoot$21$1.hidePlugins();
            case 6: return BrowserRootKt$BrowserRoot$21$1.hideSaved();
            case 7: return BrowserRootKt$BrowserRoot$21$1.hideAudit();
            case 8: return BrowserRootKt$BrowserRoot$21$1.hideBlockedSites();
            case 9: return BrowserRootKt$BrowserRoot$3$1.openVpnApp();
            case 10: return ComposableSingletons$GuardUiKt$2.clearLog();
            case 11: return ComposableSingletons$PanelsKt$2.unlockBookmarks();
            case 12: return ComposableSingletons$PanelsKt$3.showClearDialog();
            case 13: return ComposableSingletons$SettingsUiKt$7.decreaseTextZoom();
            case 14: return ComposableSingletons$SettingsUiKt$7.increaseTextZoom();
            case 15: return ComposableSingletons$SettingsUiKt$9.restoreSession();
            case 16: return ComposableSingletons$SettingsUiKt$9.forgetNeverSyncSites();
            case 17: return ComposableSingletons$SettingsUiKt$9.forgetNeverSaveSites();
            case 18: return ComposableSingletons$SettingsUiKt$10.openDownloads();
            case 19: return ComposableSingletons$SettingsUiKt$10.openReadingList();
            case 20: return ComposableSingletons$SettingsUiKt$10.openSavedPages();
            case 21: return ComposableSingletons$SettingsUiKt$13.openPlugins();
            case 22: return ComposableSingletons$SettingsUiKt$19.onClearDialogRequest();
            case 23: return ComposableSingletons$VpnUiKt$2.turnOffVpnAndStopAsking();
            case 24: return DialogsKt$Dialogs$3$2$2.clearCredFlow();
            case 25: return DialogsKt$Dialogs$4$2$2.clearSession();
            case 26: return GuardUiKt$GuardSettingsGroup$1.openLogSheet();
            case 27: return GuardUiKt$GuardSettingsGroup$1.openBlockedSites();
            case 28: return GuardUiKt$GuardSettingsGroup$1.openTestPage();
            // Catch-all: kind 29 or any out-of-range value such as -1 lands here instead of
            // throwing.
            default: return GuardUiKt$GuardSiteGroup$1.closeShieldsSheet();
        }
    }
}
