/*
 * Holds a Tab and, when invoked, returns BrowserSync's closed-tab action for kind 0 or the
 * opened-tab action for any other kind. The constructor takes kind before the tab, the reverse of
 * the download and group sync suppliers.
 */
package fun.harshit.keelbrowser.sync;

import fun.harshit.keelbrowser.tabs.Tab;

public final class SyncSupplier implements r2.a_2 {
   // Selects which call invoke makes.
   public final int kind;
   public final Tab tab;

   public SyncSupplier(int kind, Tab tab) {
      this.kind = kind;
      this.tab = tab;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch (this.kind) {
         case 0:
            result = BrowserSync.tabClosedAction(this.tab);
            break;
         default:
            result = BrowserSync.tabOpenedAction(this.tab);
      }

      return result;
   }
}
