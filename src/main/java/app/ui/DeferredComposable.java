/*
 * Defers a call to BrowserDialogs.tintedIcon with a captured icon, modifier and tint, replaying
 * them with whatever composer the caller supplies and returning the shared unit value.
 */
package app.ui;

public final class DeferredComposable implements r2.e_2 {
   public final t0.g_2 icon;
   public final g0.q_2 modifier;
   public final long tint;
   public final int changed;

   public DeferredComposable(t0.g_2 icon, g0.q_2 modifier, long tint, int changed) {
      this.icon = icon;
      this.modifier = modifier;
      this.tint = tint;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      U.m_2 composer = (U.m_2)composerArg;
      ((Integer)changedArg).intValue();
      // Bit 0 is set on the stored changed word before it is passed on.
      int flags = U.d_2.W(this.changed | 1);
      g0.q_2 modifier = this.modifier;
      long tint = this.tint;
      BrowserDialogs.tintedIcon(this.icon, modifier, tint, composer, flags);
      return lang.F_2.a;
   }
}
