/*
 * Wraps another r2.a_2 and, on invoke, passes it to one of eleven static helpers chosen by
 * selector, returning the helper's result.
 */
package fun.harshit.keelbrowser.ui;

public final class NestedSupplierDispatcher implements r2.a_2 {

  /**
   * Named selectors 0 through 9; no constant names the default path, which any other value, such
   * as 10, reaches.
   */
  private static final int CLEAR_TABS = 0;
  private static final int BLOCK_SITE = 1;
  private static final int PLUGIN_SITE = 2;
  private static final int SHIELDS = 3;
  private static final int READ_ALOUD = 4;
  private static final int ACTION_BAR = 5;
  private static final int GROUP_TAB = 6;
  private static final int NEW_TAB = 7;
  private static final int NEW_PRIVATE_TAB = 8;
  private static final int CALLBACK = 9;

  public final int selector;

  public final r2.a_2 inner;

  /**
   * The constructor takes inner before selector, the opposite of the field assignment order.
   */
  public NestedSupplierDispatcher(final r2.a_2 inner, final int selector) {
    this.selector = selector;
    this.inner = inner;
  }

  @Override
  public final Object invoke() {
    // The wrapped supplier is not invoked here; it is only handed on, so whether and when it runs
    // depends on the helper.
    switch (this.selector) {
      case CLEAR_TABS:
        return ExtraUiKt$ClosedTabsSheet$1$2.clearRecentlyClosed(this.inner);

      case BLOCK_SITE:
        return GuardUiKt$BlockSiteGroup$1.dismissAndShowBlockedSites(this.inner);

      case PLUGIN_SITE:
        return PluginsUiKt$PluginSiteSheet$1$2.openPluginsSettings(this.inner);

      case SHIELDS:
        return ShieldsUiKt$ShieldsSheet$1$4.dismissAndOpenInfoSheet(this.inner);

      case READ_ALOUD:
        return BrowserPartsKt.stopReadAloud(this.inner);

      case ACTION_BAR:
        return BrowserRootKt.invokeAction(this.inner);

      case GROUP_TAB:
        return TabSwitcherKt.openNewTabInGroup(this.inner);

      case NEW_TAB:
        return TabSwitcherKt.openNewTab(this.inner);

      case NEW_PRIVATE_TAB:
        return TabSwitcherKt.openNewPrivateTab(this.inner);

      case CALLBACK:
        return TabSwitcherKt.invokeCallback(this.inner);

      default:
        return TabSwitcherKt.openNewTabFromBody(this.inner);
    }
  }
}
