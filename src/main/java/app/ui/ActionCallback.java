/*
 * A one-argument callback picked by kind: kinds 0 to 3 pass the argument and a label to the same
 * call and return the shared unit value, kind 4 hands a Tab and the label to
 * BrowserTools.assignGroup, and any other kind goes to BrowserTools.applyTabAction.
 */
package app.ui;

import fun.harshit.keelbrowser.BrowserTools;
import fun.harshit.keelbrowser.tabs.Tab;

public final class ActionCallback implements r2.c_2 {
   public final int kind;
   public final String label;

   public ActionCallback(String label, int kind) {
      this.kind = kind;
      this.label = label;
   }

   @Override
   public final Object invoke(Object arg) {
      switch (this.kind) {
         case 0:
            // Only kind 0 puts "Back to " before the label; kinds 1 to 3 pass it as stored.
            L0.y_2.e((L0.A_2)arg, "Back to " + this.label);
            return lang.F_2.a;
         case 1:
            L0.y_2.e((L0.A_2)arg, this.label);
            return lang.F_2.a;
         case 2:
            L0.y_2.e((L0.A_2)arg, this.label);
            return lang.F_2.a;
         case 3:
            L0.y_2.e((L0.A_2)arg, this.label);
            return lang.F_2.a;
         case 4:
            return BrowserTools.assignGroup((Tab)arg, this.label);
         default:
            return BrowserTools.applyTabAction((Tab)arg, this.label);
      }
   }
}
