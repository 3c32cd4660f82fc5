/*
 * Adapts two row composables to the two-argument composer callback. Kind 0 calls
 * BrowserDialogs.switchRow with a one-argument callback, kind 1 calls selectableRow with a
 * no-argument callback, and both return the shared unit value. The callback field is typed to a
 * common supertype and cast back in invoke, so its type must match the constructor that set the
 * kind.
 */
package app.ui;

public final class SwitchableComposable implements r2.e_2 {
   public final int kind;
   public final int number;
   public final boolean checked;
   public final g0.q_2 modifier;
   public final boolean enabled;
   public final e2.f_2 callback;
   /**
    * The int fields swap roles by kind. For kind 0, number is the change word that gets bit 0 and
    * mask is passed last. For kind 1, number is the first argument of the row and mask is the
    * change word.
    */
   public final int mask;

   public SwitchableComposable(int number, boolean checked, g0.q_2 modifier, boolean enabled, r2.a_2 callback, int mask) {
      this.kind = 1;
      this.number = number;
      this.checked = checked;
      this.modifier = modifier;
      this.enabled = enabled;
      this.callback = callback;
      this.mask = mask;
   }

   public SwitchableComposable(boolean checked, r2.c_2 callback, g0.q_2 modifier, boolean enabled, int number, int mask) {
      this.kind = 0;
      this.checked = checked;
      this.callback = callback;
      this.modifier = modifier;
      this.enabled = enabled;
      this.number = number;
      this.mask = mask;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (this.kind) {
         case 0: {
            U.m_2 composer = (U.m_2)composerArg;
            ((Integer)changedArg).intValue();
            int flags = U.d_2.W(this.number | 1);
            boolean enabled = this.enabled;
            int mask = this.mask;
            BrowserDialogs.switchRow(this.checked, (r2.c_2)this.callback, this.modifier, enabled, composer, flags, mask);
            return lang.F_2.a;
         }
         default: {
            U.m_2 composer = (U.m_2)composerArg;
            ((Integer)changedArg).intValue();
            int flags = U.d_2.W(this.mask | 1);
            boolean enabled = this.enabled;
            r2.a_2 onClick = (r2.a_2)this.callback;
            BrowserDialogs.selectableRow(this.number, this.checked, this.modifier, enabled, onClick, composer, flags);
            return lang.F_2.a;
         }
      }
   }
}
