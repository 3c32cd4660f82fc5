/*
 * Two-argument r2.e_2 that stores two objects and two ints and, on invoke, passes them with the
 * supplied composer and flags to one of five calls: a group header or tab thumbnail in PanelsKt, a
 * block in SettingsKitKt, an action row in SettingsUiKt, or the tab switcher actions. The untyped
 * fields are cast per kind, so the constructor or kind chosen must match the types each branch
 * expects. Two constructors fix kind for their case; the general one leaves it to the caller.
 */
package fun.harshit.keelbrowser.ui;

import fun.harshit.keelbrowser.tabs.Tab;
import fun.harshit.keelbrowser.tabs.TabGroup;

public final class PanelsPairFunction implements r2.e_2 {
   // Selects which call invoke makes.
   public final int kind;
   /**
    * Typed as Object because its type depends on kind: TabGroup, Tab, g0.q_2, String or r2.a_2.
    */
   public final Object firstArg;
   public final int firstValue;
   /**
    * Also kind-dependent: r2.a_2, g0.q_2 or r2.f_2.
    */
   public final Object secondArg;
   public final int secondValue;

   /**
    * Always kind 0, pairing the TabGroup with an r2.a_2 for groupHeader.
    */
   public PanelsPairFunction(int firstValue, int secondValue, TabGroup firstArg, r2.a_2 secondArg) {
      this.kind = 0;
      this.firstArg = firstArg;
      this.firstValue = firstValue;
      this.secondArg = secondArg;
      this.secondValue = secondValue;
   }

   /**
    * General form for kinds 1 to 3, where kind 1 needs a Tab and a g0.q_2, kind 2 a g0.q_2 and an
    * r2.f_2, and kind 3 a String and an r2.a_2.
    */
   public PanelsPairFunction(Object firstArg, Object secondArg, int firstValue, int secondValue, int kind) {
      this.kind = kind;
      this.firstArg = firstArg;
      this.secondArg = secondArg;
      this.firstValue = firstValue;
      this.secondValue = secondValue;
   }

   /**
    * Always kind 4; secondArg comes first here to match switcherActionsRestart, which invoke calls
    * with secondArg before firstArg.
    */
   public PanelsPairFunction(r2.a_2 secondArg, r2.a_2 firstArg, int firstValue, int secondValue) {
      this.kind = 4;
      this.secondArg = secondArg;
      this.firstArg = firstArg;
      this.firstValue = firstValue;
      this.secondValue = secondValue;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      switch (this.kind) {
         case 0:
            {
               // Each branch unboxes flagsArg itself, so a null or non-Integer flags value throws
               // before any call is made.
               U.m_2 composer = (U.m_2)composerArg;
               int flags = (Integer)flagsArg;
               return PanelsKt.groupHeader((TabGroup)this.firstArg, this.firstValue, (r2.a_2)this.secondArg, this.secondValue, composer, flags);
            }
         case 1:
            {
               U.m_2 composer = (U.m_2)composerArg;
               int flags = (Integer)flagsArg;
               return PanelsKt.tabThumb((Tab)this.firstArg, (g0.q_2)this.secondArg, this.firstValue, this.secondValue, composer, flags);
            }
         case 2:
            {
               U.m_2 composer = (U.m_2)composerArg;
               int flags = (Integer)flagsArg;
               return SettingsKitKt.recomposeSBlock((g0.q_2)this.firstArg, (r2.f_2)this.secondArg, this.firstValue, this.secondValue, composer, flags);
            }
         case 3:
            {
               U.m_2 composer = (U.m_2)composerArg;
               int flags = (Integer)flagsArg;
               return SettingsUiKt.actionRowRestart((String)this.firstArg, (r2.a_2)this.secondArg, this.firstValue, this.secondValue, composer, flags);
            }
         default:
            {
               U.m_2 composer = (U.m_2)composerArg;
               int flags = (Integer)flagsArg;
               return TabSwitcherKt.switcherActionsRestart((r2.a_2)this.secondArg, (r2.a_2)this.firstArg, this.firstValue, this.secondValue, composer, flags);
            }
      }
   }
}
