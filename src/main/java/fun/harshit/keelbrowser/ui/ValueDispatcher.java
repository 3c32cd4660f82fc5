/*
 * Routes the invoke argument together with two captured Object values to one of six static
 * functions, casting all three according to selector.
 */
package fun.harshit.keelbrowser.ui;

import U.f0_2;

import fun.harshit.keelbrowser.data.AddressText;
import fun.harshit.keelbrowser.guard.BlockedEntry;
import fun.harshit.keelbrowser.tabs.Tab;

import java.util.List;

public final class ValueDispatcher implements r2.c_2 {

  public final int selector;

  /**
   * first and second carry no fixed type; for example selector 1 needs a Tab and an f0_2, while
   * selector 3 needs an AddressText and a String.
   */
  public final Object first;

  public final Object second;

  public ValueDispatcher(final Object first, final int selector, final Object second) {
    this.selector = selector;
    this.first = first;
    this.second = second;
  }

  @Override
  public final Object invoke(final Object arg) {
    // Casts run at invoke time, so a wrong pairing is caught only then; selector 5 and any
    // unlisted value use the default.
    switch (this.selector) {
      case 0:
        return BlockedSitesUiKt$BlockedSitesContent$1$4$1$1$1.togglePaused((r2.e_2) this.first, (BlockedEntry) this.second, (Boolean) arg);
      case 1:
        return BrowserRootKt.findInPage((Tab) this.first, (f0_2) this.second, (String) arg);
      case 2:
        return BrowserRootKt.submitOmniboxText((r2.c_2) this.first, (T0.H_2) this.second, (I.V_2) arg);
      case 3:
        return BrowserRootKt.copyAddressText((AddressText) this.first, (String) this.second, (L0.A_2) arg);
      case 4:
        return SettingsKitKt.invokeSSegItemSelect((r2.c_2) this.first, (List) this.second, (Integer) arg);
      default:
        return SettingsUiKt.onCustomColorChanged((f0_2) this.first, (r2.c_2) this.second, (String) arg);
    }
  }
}
