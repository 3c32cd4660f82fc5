/*
 * Binds a Context and a Tab to one of nine no-argument actions, picked by selector, each of which
 * takes both values.
 */
package fun.harshit.keelbrowser.ui;

import android.content.Context;

import fun.harshit.keelbrowser.tabs.Tab;

public final class ContextTabSupplier implements r2.a_2 {

  public final int selector;

  public final Context context;

  public final Tab tab;

  /**
   * The selector comes first in this constructor, unlike several other dispatchers here, so
   * argument order must be checked per class.
   */
  public ContextTabSupplier(
      final int selector, final Context context, final Tab tab) {
    this.selector = selector;
    this.context = context;
    this.tab = tab;
  }

  @Override
  public final Object invoke() {
    // Selectors 0 to 2 reach the info-sheet helpers, 3 to 6 the menu helpers and 7 the panel's
    // open-tab helper; 8 and every other value share the tab from the panel.
    switch (this.selector) {
      case 0:
        return DialogsKt$InfoSheet$1$3.copyPageAddress(this.context, this.tab);
      case 1:
        return DialogsKt$InfoSheet$1$3.sharePageAddress(this.context, this.tab);
      case 2:
        return DialogsKt$InfoSheet$1$3.openPageExternally(this.context, this.tab);
      case 3:
        return MenuSheetKt.shareFromMenu(this.context, this.tab);
      case 4:
        return MenuSheetKt.copyLinkFromMenu(this.context, this.tab);
      case 5:
        return MenuSheetKt.openExternallyFromMenu(this.context, this.tab);
      case 6:
        return MenuSheetKt.addShortcutFromMenu(this.context, this.tab);
      case 7:
        return PanelsKt.openTabFromPanel(this.context, this.tab);
      default:
        return PanelsKt.shareTabFromPanel(this.context, this.tab);
    }
  }
}
