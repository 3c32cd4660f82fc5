/*
 * Binds a Tab and a TabGroup and, when invoked, either builds the tool row's new-tab action for
 * kind 0 or moves the tab into the group through the group dialog helper for any other kind. Both
 * calls receive the tab first, then the group.
 */
package fun.harshit.keelbrowser.ui;

import fun.harshit.keelbrowser.tabs.Tab;
import fun.harshit.keelbrowser.tabs.TabGroup;

public final class TabGroupPairSupplier implements r2.a_2 {
   // Selects which call invoke makes.
   public final int kind;
   public final TabGroup group;
   public final Tab tab;

   public TabGroupPairSupplier(Tab tab, TabGroup group, int kind) {
      this.kind = kind;
      this.tab = tab;
      this.group = group;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch (this.kind) {
         case 0:
            result = BrowserRootKt$ToolRow$2.newTabAction(this.tab, this.group);
            break;
         default:
            result = DialogsKt$Dialogs$12$2$1.moveTabToGroup(this.tab, this.group);
      }

      return result;
   }
}
