/*
 * Routes a two-argument invoke to one of twenty-five static functions that each take the captured
 * int value followed by the invoke arguments cast to U.m_2 and Integer. The selector, fixed at
 * construction, alone chooses the target, so an instance always calls the same function with the
 * same value.
 */
package fun.harshit.keelbrowser.ui;

public final class IntPairDispatcher implements r2.e_2 {

  public final int selector;

  public final int value;

  /**
   * Value comes before selector in the parameter list even though selector is assigned first, so a
   * call site with the two swapped still compiles and silently picks another target.
   */
  public IntPairDispatcher(final int value, final int selector) {
    this.selector = selector;
    this.value = value;
  }

  @Override
  public final Object invoke(final Object first, final Object second) {
    // Selectors 0 to 23 each have a case; 24 and every value outside the listed range fall to the
    // default. For example selector 6 calls recomposeBrowserRoot and selector 30 calls
    // invokeVpnAskDialogAgain.
    switch (this.selector) {
      case 0:
        // A new numbered case must not reuse 24, since callers already relying on the default with
        // 24 would be redirected.
        return AppLockKt.lockScreenHandler(this.value, (U.m_2) first, (Integer) second);
      case 1:
        return BrowserRootKt.recomposeVpnBadge(this.value, (U.m_2) first, (Integer) second);
      case 2:
        return BrowserRootKt.recomposeTabsButton(this.value, (U.m_2) first, (Integer) second);
      case 3:
        return BrowserRootKt.recomposeFullscreen(this.value, (U.m_2) first, (Integer) second);
      case 4:
        return BrowserRootKt.recomposeFullscreenVideo(this.value, (U.m_2) first, (Integer) second);
      case 5:
        return BrowserRootKt.recomposeAgentBanner(this.value, (U.m_2) first, (Integer) second);
      case 6:
        return BrowserRootKt.recomposeBrowserRoot(this.value, (U.m_2) first, (Integer) second);
      case 7:
        return ExtraUiKt.authDialogRestart(this.value, (U.m_2) first, (Integer) second);
      case 8:
        return ExtraUiKt.authDialogUpdate(this.value, (U.m_2) first, (Integer) second);
      case 9:
        return GuardUiKt.recomposeGuardSheets(this.value, (U.m_2) first, (Integer) second);
      case 10:
        return GuardUiKt.recomposeGuardSettingsGroup(this.value, (U.m_2) first, (Integer) second);
      case 11:
        return NewTabKt.addTileContent(this.value, (U.m_2) first, (Integer) second);
      case 12:
        return PluginsUiKt.installSheetAgain(this.value, (U.m_2) first, (Integer) second);
      case 13:
        return PluginsUiKt.installSheetRetry(this.value, (U.m_2) first, (Integer) second);
      case 14:
        return SettingsUiKt.invokeSessionsPage(this.value, (U.m_2) first, (Integer) second);
      case 15:
        return SettingsUiKt.invokeSearchPage(this.value, (U.m_2) first, (Integer) second);
      case 16:
        return SettingsUiKt.invokeFiltersGroup(this.value, (U.m_2) first, (Integer) second);
      case 17:
        return SettingsUiKt.invokeAdvancedPage(this.value, (U.m_2) first, (Integer) second);
      case 18:
        return SettingsUiKt.invokePrivacyPage(this.value, (U.m_2) first, (Integer) second);
      case 19:
        return SettingsUiKt.invokeDownloadsPage(this.value, (U.m_2) first, (Integer) second);
      case 20:
        return SettingsUiKt.invokeGeneralPage(this.value, (U.m_2) first, (Integer) second);
      case 21:
        return SettingsUiKt.invokeAppearancePage(this.value, (U.m_2) first, (Integer) second);
      case 22:
        return VpnUiKt.invokeVpnControls(this.value, (U.m_2) first, (Integer) second);
      case 23:
        return VpnUiKt.invokeVpnAskDialog(this.value, (U.m_2) first, (Integer) second);
      default:
        return VpnUiKt.invokeVpnAskDialogAgain(this.value, (U.m_2) first, (Integer) second);
    }
  }
}
