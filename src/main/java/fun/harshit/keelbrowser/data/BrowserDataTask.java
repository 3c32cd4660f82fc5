/*
 * Runnable that hands a callback and two lists to one of two BrowserData report methods, so the
 * report can be posted to an executor or thread. The callback and both lists are passed on in the
 * same order on every run.
 */
package fun.harshit.keelbrowser.data;

import java.util.List;

public final class BrowserDataTask implements Runnable {
   // Selects which call run makes.
   public final int kind;
   public final List firstList;
   public final r2.c_2 callback;
   public final List secondList;

   public BrowserDataTask(r2.c_2 callback, List firstList, List secondList, int kind) {
      this.kind = kind;
      this.callback = callback;
      this.firstList = firstList;
      this.secondList = secondList;
   }

   @Override
   public final void run() {
      // Only 0 selects reportReading; any other kind, not just 1, runs reportAdding.
      switch (this.kind) {
         case 0:
            BrowserData.reportReading(this.callback, this.firstList, this.secondList);
            break;
         default:
            BrowserData.reportAdding(this.callback, this.firstList, this.secondList);
      }

   }
}
