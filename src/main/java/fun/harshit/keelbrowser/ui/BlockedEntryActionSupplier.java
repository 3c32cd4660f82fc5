/*
 * Wraps a no-argument invoke around one of three actions on a single BlockedEntry, passing it with
 * the captured onAction callback.
 */
package fun.harshit.keelbrowser.ui;

import fun.harshit.keelbrowser.guard.BlockedEntry;

public final class BlockedEntryActionSupplier implements r2.a_2 {

  public final int selector;

  public final r2.c_2 onAction;

  public final BlockedEntry entry;

  public BlockedEntryActionSupplier(
      final r2.c_2 onAction, final BlockedEntry entry, final int selector) {
    this.selector = selector;
    this.onAction = onAction;
    this.entry = entry;
  }

  @Override
  public final Object invoke() {
    // Selector 0 restores the entry and 1 removes it; any other value, including 2, opens it.
    switch (this.selector) {
      case 0:
        return BlockedSitesUiKt$BlockedSitesContent$1$4.restoreEntry(
            this.onAction, this.entry);
      case 1:
        return BlockedSitesUiKt$BlockedSitesContent$1$4.removeEntry(
            this.onAction, this.entry);
      default:
        return BlockedSitesUiKt$BlockedSitesContent$1$4$1.openEntry(
            this.onAction, this.entry);
    }
  }
}
