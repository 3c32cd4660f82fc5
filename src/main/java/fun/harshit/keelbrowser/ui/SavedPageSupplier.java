/*
 * Binds one SavedPage to a no-argument invoke that passes it to either of two static helpers.
 */
package fun.harshit.keelbrowser.ui;

import fun.harshit.keelbrowser.web.SavedPage;

public final class SavedPageSupplier implements r2.a_2 {

  public final int selector;

  public final SavedPage page;

  public SavedPageSupplier(final SavedPage page, final int selector) {
    this.selector = selector;
    this.page = page;
  }

  @Override
  public final Object invoke() {
    // Selector 0 uses the saved-screen helper; any other value calls openSavedCopy.
    switch (this.selector) {
      case 0:
        return ExtraUiKt$SavedScreen$1$2$1$1$1.openSavedPage(this.page);
      default:
        return BrowserRootKt.openSavedCopy(this.page);
    }
  }
}
