/*
 * Defers one of eight group operations on a captured TabGroup: opening its sheet from the tool row
 * for kind 0, and for kinds 1 to 6 the PanelsKt helpers for collapsing, opening all tabs,
 * rotating, renaming, a second collapse toggle and deleting. Any other kind, including 7 and
 * negatives, closes the group.
 */
package fun.harshit.keelbrowser.ui;

import fun.harshit.keelbrowser.tabs.TabGroup;

public final class TabGroupSupplier implements r2.a_2 {
   // Selects which call invoke makes.
   public final int kind;
   public final TabGroup group;

   public TabGroupSupplier(TabGroup group, int kind) {
      this.kind = kind;
      this.group = group;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch (this.kind) {
         case 0:
            result = BrowserRootKt$ToolRow$2.openGroupSheet(this.group);
            break;
         case 1:
            // Kinds 1 and 5 both toggle collapse but call different PanelsKt methods,
            // toggleCollapsed and toggleGroupCollapsed.
            result = PanelsKt.toggleCollapsed(this.group);
            break;
         case 2:
            result = PanelsKt.openAllTabsInGroup(this.group);
            break;
         case 3:
            result = PanelsKt.rotateGroup(this.group);
            break;
         case 4:
            result = PanelsKt.renameGroup(this.group);
            break;
         case 5:
            result = PanelsKt.toggleGroupCollapsed(this.group);
            break;
         case 6:
            result = PanelsKt.deleteGroup(this.group);
            break;
         default:
            result = PanelsKt.closeGroup(this.group);
      }

      return result;
   }
}
