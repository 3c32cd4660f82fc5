/*
 * Forwards a captured payload and int flags, plus the two invoke arguments, to one of three static
 * functions.
 */
package fun.harshit.keelbrowser.ui;

import java.util.Set;

public final class ObjectPairDispatcher implements r2.e_2 {

  public final int selector;

  /**
   * Typed as Object because its real type depends on selector: String for 0, g0.q_2 for 1, Set
   * otherwise; a mismatch throws ClassCastException only when invoke runs.
   */
  public final Object payload;

  public final int flags;

  public ObjectPairDispatcher(final int flags, final int selector, final Object payload) {
    this.selector = selector;
    this.payload = payload;
    this.flags = flags;
  }

  @Override
  public final Object invoke(final Object first, final Object second) {
    switch (this.selector) {
      case 0:
        return ExtraUiKt.siteExtrasUpdate(
            (String) this.payload, this.flags, (U.m_2) first, (Integer) second);
      case 1:
        return SettingsUiKt.invokeBoxLayout(
            (g0.q_2) this.payload, this.flags, (U.m_2) first, (Integer) second);
      default:
        return TabSwitcherKt.selectionToolbarRestart(
            (Set) this.payload, this.flags, (U.m_2) first, (Integer) second);
    }
  }
}
