/*
 * Hands two captured f0_2 states plus the invoke argument to one of two static handlers chosen by
 * selector.
 */
package fun.harshit.keelbrowser.ui;

import U.f0_2;

public final class TwoStateDispatcher implements r2.c_2 {

  public final int selector;

  public final f0_2 first;

  public final f0_2 second;

  public TwoStateDispatcher(
      final int selector, final f0_2 first, final f0_2 second) {
    this.selector = selector;
    this.first = first;
    this.second = second;
  }

  @Override
  public final Object invoke(final Object arg) {
    // Selector 0 expects a String argument; any other value expects l0.u_2, and the cast fails
    // otherwise.
    switch (this.selector) {
      case 0:
        return BlockedSitesUiKt$BlockedSitesScreen$1.updateAddFieldStates(
            this.first,
            this.second,
            (String) arg);
      default:
        return BrowserRootKt$BrowserColumn$addressRow$1.onFocusChanged(
            this.first, this.second, (l0.u_2) arg);
    }
  }
}
