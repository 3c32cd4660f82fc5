/*
 * Adapts three label composables to a two-argument composer callback. Kind 0 calls
 * BrowserDialogs.sectionTitle and returns the shared unit value. Kinds 1 and 2 forward to
 * PanelsKt.panelLabel and SettingsKitKt.settingsLabel and return whatever those return. The text,
 * modifier and flag ints are captured once at construction and reused on every invocation.
 */
package app.ui;

import fun.harshit.keelbrowser.ui.PanelsKt;
import fun.harshit.keelbrowser.ui.SettingsKitKt;

public final class ComposableDelegate2 implements r2.e_2 {
   public final int kind;
   public final String text;
   public final g0.q_2 modifier;
   public final int changed;
   public final int defaults;

   public ComposableDelegate2(String text, g0.q_2 modifier, int changed, int defaults, int kind) {
      this.kind = kind;
      this.text = text;
      this.modifier = modifier;
      this.changed = changed;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (this.kind) {
         case 0: {
            U.m_2 composer = (U.m_2)composerArg;
            ((Integer)changedArg).intValue();
            // Kind 0 takes its flags from the stored changed word with bit 0 set. The other kinds
            // pass the incoming int through and hand on the stored words unmodified.
            int flags = U.d_2.W(this.changed | 1);
            BrowserDialogs.sectionTitle(this.text, this.modifier, composer, flags, this.defaults);
            return lang.F_2.a;
         }
         case 1: {
            U.m_2 composer = (U.m_2)composerArg;
            int intValue = (Integer)changedArg;
            int changed = this.changed;
            int defaults = this.defaults;
            return PanelsKt.panelLabel(this.text, this.modifier, changed, defaults, composer, intValue);
         }
         default: {
            U.m_2 composer = (U.m_2)composerArg;
            int intValue = (Integer)changedArg;
            int changed = this.changed;
            int defaults = this.defaults;
            return SettingsKitKt.settingsLabel(this.text, this.modifier, changed, defaults, composer, intValue);
         }
      }
   }
}
