/*
 * Holds a Rotator and, each time it is invoked, calls togglePause for kind 0 or stopRotation for
 * any other kind. Both calls go through the same tool row helper, and the rotator is fixed at
 * construction.
 */
package fun.harshit.keelbrowser.ui;

import fun.harshit.keelbrowser.tabs.Rotator;

public final class RotatorSupplier implements r2.a_2 {
   // Selects which call invoke makes.
   public final int kind;
   public final Rotator rotator;

   public RotatorSupplier(Rotator rotator, int kind) {
      this.kind = kind;
      this.rotator = rotator;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch (this.kind) {
         case 0:
            result = BrowserRootKt$ToolRow$2.togglePause(this.rotator);
            break;
         default:
            result = BrowserRootKt$ToolRow$2.stopRotation(this.rotator);
      }

      return result;
   }
}
