/*
 * Routes a two-argument invoke call to one of nine static functions, chosen by the selector fixed
 * at construction. Each target receives the captured action and value first, then the two invoke
 * arguments cast to U.m_2 and Integer. All fields are final, so one instance always dispatches to
 * the same target with the same captured values.
 */
package fun.harshit.keelbrowser.ui;

public final class ActionPairDispatcher implements r2.e_2 {

  public final int selector;

  public final r2.a_2 action;

  public final int value;

  /**
   * Parameters arrive as action, value, selector, not in field order, and call sites depend on
   * this order.
   */
  public ActionPairDispatcher(
      final r2.a_2 action, final int value, final int selector) {
    this.selector = selector;
    this.action = action;
    this.value = value;
  }

  @Override
  public final Object invoke(final Object first, final Object second) {
    // Selectors 0 through 7 pick a named case; every other value, including 8, negatives and
    // anything larger, falls to the VPN sheet call, so a new target needs its own case above
    // default.
    switch (this.selector) {
      case 0:
        return BlockedSitesUiKt.recomposeBlockedSitesScreen(
            this.action, this.value, (U.m_2) first, (Integer) second);
      case 1:
        return ExtraUiKt.savedScreenUpdate(
            this.action, this.value, (U.m_2) first, (Integer) second);
      case 2:
        return ExtraUiKt.closedTabsSheetUpdate(
            this.action, this.value, (U.m_2) first, (Integer) second);
      case 3:
        return ExtraUiKt.clearDataDialogUpdate(
            this.action, this.value, (U.m_2) first, (Integer) second);
      case 4:
        return ExtraUiKt.permissionAuditUpdate(
            this.action, this.value, (U.m_2) first, (Integer) second);
      case 5:
        return GuardUiKt.recomposeGuardLogSheet(
            this.action, this.value, (U.m_2) first, (Integer) second);
      case 6:
        return PanelsKt.downloadsListSlot(
            this.action, this.value, (U.m_2) first, (Integer) second);
      case 7:
        return PluginsUiKt.pluginsScreenAgain(
            this.action, this.value, (U.m_2) first, (Integer) second);
      default:
        return VpnUiKt.invokeVpnSheet(
            this.action, this.value, (U.m_2) first, (Integer) second);
    }
  }
}
