/*
 * Captures one ReadingItem and, on each invoke, toggles its read state for kind 0 or removes it
 * for any other kind, both through the same nested helper class from the reading list panel.
 */
package fun.harshit.keelbrowser.ui;

import fun.harshit.keelbrowser.data.ReadingItem;

public final class ReadingItemSupplier implements r2.a_2 {
   // Selects which call invoke makes.
   public final int kind;
   public final ReadingItem item;

   public ReadingItemSupplier(ReadingItem item, int kind) {
      this.kind = kind;
      this.item = item;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch (this.kind) {
         case 0:
            result = PanelsKt$ReadingListPanel$2$2$1$1$2.toggleRead(this.item);
            break;
         default:
            result = PanelsKt$ReadingListPanel$2$2$1$1$2.removeReadingItem(this.item);
      }

      return result;
   }
}
