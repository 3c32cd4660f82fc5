/*
 * Captures a text and a callback and, when invoked, passes both to one of four helpers: two
 * suggestion pickers from BrowserRootKt for kinds 0 and 1, or the block-host screen's forwarders
 * for a site (kind 2) or a host (any other kind). Every branch passes the text first and the
 * callback second, so an instance built for one string always forwards that same string.
 */
package fun.harshit.keelbrowser.ui;

public final class SuggestionSupplier implements r2.a_2 {
   // Selects which call invoke makes.
   public final int kind;
   public final r2.c_2 callback;
   public final String text;

   public SuggestionSupplier(int kind, String text, r2.c_2 callback) {
      this.kind = kind;
      this.callback = callback;
      this.text = text;
   }

   @Override
   public final Object invoke() {
      Object result;
      r2.c_2 handler;
      String value;
      switch (this.kind) {
         case 0:
            handler = this.callback;
            value = this.text;
            result = BrowserRootKt$Suggestions$2$1$1$1.pickText(value, handler);
            break;
         case 1:
            handler = this.callback;
            value = this.text;
            result = BrowserRootKt$Suggestions$2$1$1$2.pickText(value, handler);
            break;
         case 2:
            handler = this.callback;
            value = this.text;
            result = GuardUiKt$BlockHostContent$1.forwardSiteToBlock(value, handler);
            break;
         default:
            handler = this.callback;
            value = this.text;
            result = GuardUiKt$BlockHostContent$1.forwardHostToBlock(value, handler);
      }

      return result;
   }
}
