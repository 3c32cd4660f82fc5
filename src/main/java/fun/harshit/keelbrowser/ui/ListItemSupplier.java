/*
 * Pairs a list index with a target and, when invoked, forwards both to a selection helper: a
 * downloads, history or reading-list filter for an f0_2 target, or a colour picker for an r2.c_2
 * target. The index is passed through unchanged, so the helper receives the position given when
 * this supplier was built.
 */
package fun.harshit.keelbrowser.ui;

import U.f0_2;

public final class ListItemSupplier implements r2.a_2 {
   // Selects which call invoke makes.
   public final int kind;
   public final int index;
   public final Object target;

   /**
    * Meant for kinds 0 to 2, each of which casts target back to f0_2.
    */
   public ListItemSupplier(int index, f0_2 target, int kind) {
      this.kind = kind;
      this.index = index;
      this.target = target;
   }

   /**
    * Fixes kind to 3, which reaches the default branch and its cast to r2.c_2, the type this
    * constructor takes.
    */
   public ListItemSupplier(int index, r2.c_2 target) {
      this.kind = 3;
      this.target = target;
      this.index = index;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch (this.kind) {
         case 0:
            result = PanelsKt$DownloadsContent$1$1$2.selectDownloadFilter(this.index, (f0_2)this.target);
            break;
         case 1:
            result = PanelsKt$HistoryList$1$1$2.selectFilter(this.index, (f0_2)this.target);
            break;
         case 2:
            result = PanelsKt$ReadingListPanel$1$1.selectFilter(this.index, (f0_2)this.target);
            break;
         default:
            result = PanelsKt$ColorDots$1.pickColor(this.index, (r2.c_2)this.target);
      }

      return result;
   }
}
