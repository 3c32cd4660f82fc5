/*
 * Wraps five BrowserData encoders as one no-argument r2.a_2 call, bound to a single Y.c_2 source
 * fixed at construction. Kinds 0 to 3 pick bookmarks, history, downloads and theme-allow, and
 * every other value, including negatives, falls to the theme-deny encoder.
 */
package fun.harshit.keelbrowser.data;

public final class BrowserDataSupplier implements r2.a_2 {
   // Selects which call invoke makes.
   public final int kind;
   public final Y.c_2 source;

   public BrowserDataSupplier(Y.c_2 source, int kind) {
      this.kind = kind;
      this.source = source;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            return BrowserData.encodeBookmarks(this.source);
         case 1:
            return BrowserData.encodeHistory(this.source);
         case 2:
            return BrowserData.encodeDownloads(this.source);
         case 3:
            return BrowserData.encodeThemeAllow(this.source);
         default:
            return BrowserData.encodeThemeDeny(this.source);
      }
   }
}
