/*
 * Adapts seven composables to one two-argument composer callback, keyed by kind. Kinds 0 and 1
 * call BrowserDialogs.textButton and menuSheet and return the shared unit value. Kinds 2 to 5 and
 * the default forward to tabEntry, tabPanel, settingsRow, categoryRow and tabGrid and return their
 * results. Every kind reuses the three Object fields with a different meaning, so the constructor
 * that set the kind fixes how invoke casts them.
 */
package app.ui;

import fun.harshit.keelbrowser.tabs.Tab;
import fun.harshit.keelbrowser.ui.BrowserRootKt;
import fun.harshit.keelbrowser.ui.PanelsKt;
import fun.harshit.keelbrowser.ui.SettingsCat;
import fun.harshit.keelbrowser.ui.SettingsUiKt;
import fun.harshit.keelbrowser.ui.TabSwitcherKt;

import java.util.List;

public final class ScreenComposable implements r2.e_2 {
   public final int kind;
   public final Object primary;
   public final Object tertiary;
   public final Object secondary;
   public final int changed;

   /**
    * Fixes kind 1, the menu sheet: primary holds the model, tertiary the modifier and secondary
    * the content.
    */
   public ScreenComposable(MenuModel primary, g0.q_2 tertiary, c0.b_2 secondary, int changed) {
      this.kind = 1;
      this.primary = primary;
      this.tertiary = tertiary;
      this.secondary = secondary;
      this.changed = changed;
   }

   /**
    * Fixes kind 3, the tab panel: secondary holds the tab, tertiary the section and primary the
    * callback.
    */
   public ScreenComposable(Tab secondary, PanelSection tertiary, r2.a_2 primary, int changed) {
      this.kind = 3;
      this.secondary = secondary;
      this.tertiary = tertiary;
      this.primary = primary;
      this.changed = changed;
   }

   /**
    * The caller must pick a kind whose casts in invoke match the objects given; otherwise invoke
    * throws ClassCastException.
    */
   public ScreenComposable(Object primary, Object secondary, Object tertiary, int changed, int kind) {
      this.kind = kind;
      this.primary = primary;
      this.secondary = secondary;
      this.tertiary = tertiary;
      this.changed = changed;
   }

   /**
    * Takes secondary before primary, so callers can fill the same fields from arguments given in
    * the other order.
    */
   public ScreenComposable(Object secondary, Object primary, Object tertiary, int changed, int kind, boolean swapped) {
      this.kind = kind;
      this.secondary = secondary;
      this.primary = primary;
      this.tertiary = tertiary;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (this.kind) {
         case 0: {
            U.m_2 composer = (U.m_2)composerArg;
            ((Integer)changedArg).intValue();
            // Kinds 0 and 1 pass the stored changed word with bit 0 set. From kind 2 on, the
            // incoming int is forwarded and the stored word goes unmodified.
            int flags = U.d_2.W(this.changed | 1);
            BrowserDialogs.textButton((r2.a_2)this.primary, (String)this.secondary, (g0.q_2)this.tertiary, composer, flags);
            return lang.F_2.a;
         }
         case 1: {
            U.m_2 composer = (U.m_2)composerArg;
            ((Integer)changedArg).intValue();
            int flags = U.d_2.W(this.changed | 1);
            c0.b_2 content = (c0.b_2)this.secondary;
            BrowserDialogs.menuSheet((MenuModel)this.primary, (g0.q_2)this.tertiary, content, composer, flags);
            return lang.F_2.a;
         }
         case 2: {
            U.m_2 composer = (U.m_2)composerArg;
            int intValue = (Integer)changedArg;
            r2.c_2 callback = (r2.c_2)this.tertiary;
            int changed = this.changed;
            return BrowserRootKt.tabEntry((Tab)this.primary, (String)this.secondary, callback, changed, composer, intValue);
         }
         case 3: {
            U.m_2 composer = (U.m_2)composerArg;
            int intValue = (Integer)changedArg;
            r2.a_2 callback = (r2.a_2)this.primary;
            int changed = this.changed;
            return PanelsKt.tabPanel((Tab)this.secondary, (PanelSection)this.tertiary, callback, changed, composer, intValue);
         }
         case 4: {
            U.m_2 composer = (U.m_2)composerArg;
            int intValue = (Integer)changedArg;
            r2.c_2 callback = (r2.c_2)this.tertiary;
            int changed = this.changed;
            // The String in secondary is passed before the one in primary.
            return SettingsUiKt.settingsRow((String)this.secondary, (String)this.primary, callback, changed, composer, intValue);
         }
         case 5: {
            U.m_2 composer = (U.m_2)composerArg;
            int intValue = (Integer)changedArg;
            r2.c_2 callback = (r2.c_2)this.tertiary;
            int changed = this.changed;
            return SettingsUiKt.categoryRow((B.s0_2)this.primary, (SettingsCat)this.secondary, callback, changed, composer, intValue);
         }
         // Any kind not matched above, negatives included, lands here and needs a B.A0_2 in
         // secondary, a callback in primary and a List in tertiary.
         default: {
            U.m_2 composer = (U.m_2)composerArg;
            int intValue = (Integer)changedArg;
            List tabs = (List)this.tertiary;
            int changed = this.changed;
            return TabSwitcherKt.tabGrid((B.A0_2)this.secondary, (r2.a_2)this.primary, tabs, changed, composer, intValue);
         }
      }
   }
}
