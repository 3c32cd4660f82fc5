/*
 * Applies a Uri argument to the captured d2 object and Context through one of two BlockedSitesUiKt
 * helpers.
 */
package fun.harshit.keelbrowser.ui;

import app.ui.d2;

import android.content.Context;
import android.net.Uri;

public final class UriDispatcher implements r2.c_2 {

  public final int selector;

  public final d2 blockList;

  public final Context context;

  public UriDispatcher(
      final d2 blockList, final Context context, final int selector) {
    this.selector = selector;
    this.blockList = blockList;
    this.context = context;
  }

  @Override
  public final Object invoke(final Object arg) {
    // Only selector 0 imports; every other value, not just 1, exports, so an unexpected selector
    // runs exportFile rather than failing.
    switch (this.selector) {
      case 0:
        return BlockedSitesUiKt.importFile(this.blockList, this.context, (Uri) arg);
      default:
        return BlockedSitesUiKt.exportFile(this.blockList, this.context, (Uri) arg);
    }
  }
}
