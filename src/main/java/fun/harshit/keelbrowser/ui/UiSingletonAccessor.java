/*
 * Gives thirty no-argument actions one shared type: the stored mode selects which static method
 * invoke calls, and that method's return value is passed back unchanged. The targets span new-tab
 * panel openers, plugin install confirm and cancel, VPN controls, app-lock unlock actions, reader
 * text settings and root-screen sheets. Because only the mode is stored, an instance carries no
 * other state, and whatever the targets act on is reached through their own classes.
 */
package fun.harshit.keelbrowser.ui;

public final class UiSingletonAccessor implements r2.a_2 {
    public final int mode;

    /**
     * There is no range check: 0 to 28 pick their listed targets, and every other value, negatives
     * included, calls BrowserRootKt.resumeAgent.
     */
    public UiSingletonAccessor(int flip) {
        this.mode = flip;
    }

    @Override
    public final Object invoke() {
        // Cases 0 to 15 call through nested classes whose names contain $ segments, 16 to 18 go
        // through AppLock, and the rest go through top-level Kt classes.
        return switch (mode) {
            case 0 -> NewTabKt$NewTabContent$1$1$1$5.openBookmarksPanel();
            case 1 -> NewTabKt$NewTabContent$1$1$1$5.openHistoryPanel();
            case 2 -> NewTabKt$NewTabContent$1$1$1$5.openDownloadsPanel();
            case 3 -> NewTabKt$NewTabContent$1$1$1$5.openReadingListPanel();
            case 4 -> NewTabKt$NewTabContent$1$1$1$5.noOpAction();
            case 5 -> PanelsKt$PanelPage$1.openSettings();
            case 6 -> PanelsKt$TabCardBody$2.doNothing();
            case 7 -> PluginsUiKt$PluginInstallSheet$2$5.confirmInstall();
            case 8 -> PluginsUiKt$PluginInstallSheet$2$5.cancelInstall();
            case 9 -> SettingsUiKt$PrivacyPage$2.enableAudit();
            case 10 -> TabSwitcherKt$TabSwitcher$4$1$4.clearGroupFilter();
            case 11 -> TabSwitcherKt$TabSwitcher$5.unlockIncognitoGate();
            case 12 -> VpnUiKt$VpnControls$2$2.disconnectVpn();
            case 13 -> VpnUiKt$VpnControls$2$2.connectVpn();
            case 14 -> VpnUiKt$VpnControls$2$2.openKeelVpnApp();
            case 15 -> VpnUiKt$VpnControls$2$2.routeBrowserThroughVpn();
            case 16 -> AppLock.incognitoUnlockAction();
            case 17 -> AppLock.appUnlockAction();
            case 18 -> AppLock.bookmarksUnlockAction();
            case 19 -> AppLockKt.lockScreenUnlockAction();
            case 20 -> BrowserPartsKt.defaultFlight();
            case 21 -> BrowserPartsKt.decreaseReaderSize();
            case 22 -> BrowserPartsKt.increaseReaderSize();
            case 23 -> BrowserPartsKt.toggleReaderSerif();
            case 24 -> BrowserPartsKt.cycleLineSpacing();
            case 25 -> BrowserRootKt.openMenuSheet();
            case 26 -> BrowserRootKt.openVpnSheet();
            case 27 -> BrowserRootKt.openTabsPanel();
            case 28 -> BrowserRootKt.enterPictureInPicture();
            default -> BrowserRootKt.resumeAgent();
        };
    }
}
