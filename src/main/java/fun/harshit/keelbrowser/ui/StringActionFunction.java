/*
 * One-argument r2.c_2 that takes a String at call time and hands it, with the captured tab and
 * action, to the address-row URL submit for kind 0 or to BrowserRootKt.goAndThen for any other
 * kind. The argument must be a String or null; any other type throws ClassCastException.
 */
package fun.harshit.keelbrowser.ui;

import fun.harshit.keelbrowser.tabs.Tab;

public final class StringActionFunction implements r2.c_2 {
   public final r2.a_2 action;
   public final Tab tab;
   // Selects which call invoke makes.
   public final int kind;

   public StringActionFunction(Tab tab, r2.a_2 action, int kind) {
      this.kind = kind;
      this.tab = tab;
      this.action = action;
   }

   @Override
   public final Object invoke(Object value) {
      Object result;
      String text;
      switch (this.kind) {
         case 0:
            text = (String)value;
            result = BrowserRootKt$BrowserColumn$addressRow$1.submitUrl(this.tab, this.action, text);
            break;
         default:
            text = (String)value;
            result = BrowserRootKt.goAndThen(this.tab, this.action, text);
      }

      return result;
   }
}
