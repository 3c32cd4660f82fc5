/*
 * Captures every argument of BrowserDialogs.listItem so the list item can be called later through
 * the two-argument composer callback. Each invocation replays the same captured values with the
 * supplied composer and returns the shared unit value. The fields must therefore match the
 * parameter order of listItem exactly.
 */
package app.ui;

public final class ComposableInvoker implements r2.e_2 {
   public final String title;
   public final g0.q_2 modifier;
   public final String subtitle;
   public final r2.e_2 leading;
   public final String meta;
   public final long color;
   public final r2.e_2 trailing;
   public final boolean selected;
   public final r2.a_2 onClick;
   public final boolean enabled;
   public final boolean showDivider;
   public final int maxLines;
   /**
    * These three ints go into the final positions of listItem, after the composer, and do not form
    * item content.
    */
   public final int changed;
   public final int changed1;
   public final int defaults;

   public ComposableInvoker(String title, g0.q_2 modifier, String subtitle, r2.e_2 leading, String meta, long color, r2.e_2 trailing, boolean selected, r2.a_2 onClick, boolean enabled, boolean showDivider, int maxLines, int changed, int changed1, int defaults) {
      this.title = title;
      this.modifier = modifier;
      this.subtitle = subtitle;
      this.leading = leading;
      this.meta = meta;
      this.color = color;
      this.trailing = trailing;
      this.selected = selected;
      this.onClick = onClick;
      this.enabled = enabled;
      this.showDivider = showDivider;
      this.maxLines = maxLines;
      this.changed = changed;
      this.changed1 = changed1;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      U.m_2 composer = (U.m_2)composerArg;
      ((Integer)changedArg).intValue();
      // Bit 0 is forced on only in the first word; changed1 goes through the same call without it,
      // and defaults is passed as stored.
      int flags = U.d_2.W(this.changed | 1);
      int flags1 = U.d_2.W(this.changed1);
      int maxLines = this.maxLines;
      int defaults = this.defaults;
      BrowserDialogs.listItem(this.title, this.modifier, this.subtitle, this.leading, this.meta, this.color, this.trailing, this.selected, this.onClick, this.enabled, this.showDivider, maxLines, composer, flags, flags1, defaults);
      return lang.F_2.a;
   }
}
