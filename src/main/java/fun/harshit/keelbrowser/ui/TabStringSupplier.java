/*
 * Captures a tab and a string and passes both, tab first, to one of three calls: loading the tab
 * from the root screen for kind 0, blocking a domain from a dialog for kind 1, or blocking a site
 * from the panels for any other kind.
 */
package fun.harshit.keelbrowser.ui;

import fun.harshit.keelbrowser.tabs.Tab;

public final class TabStringSupplier implements r2.a_2 {
   // Selects which call invoke makes.
   public final int kind;
   public final String text;
   public final Tab tab;

   /**
    * The two-argument form takes the tab first and always sets kind 0; the three-argument form
    * takes the string first, so argument order tells the two apart.
    */
   public TabStringSupplier(Tab tab, String text) {
      this.kind = 0;
      this.tab = tab;
      this.text = text;
   }

   public TabStringSupplier(String text, Tab tab, int kind) {
      this.kind = kind;
      this.text = text;
      this.tab = tab;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch (this.kind) {
         case 0:
            result = BrowserRootKt$BrowserRoot$4$1.loadTab(this.tab, this.text);
            break;
         case 1:
            result = DialogsKt$Dialogs$6$3$2.blockDomain(this.tab, this.text);
            break;
         default:
            result = PanelsKt.blockSite(this.tab, this.text);
      }

      return result;
   }
}
