/*
 * Binds a TabGroup to a deferred BrowserSync call: kind 0 yields the group-removed action, and any
 * other kind yields the group action. The group is captured once and reused on every invoke.
 */
package fun.harshit.keelbrowser.sync;

import fun.harshit.keelbrowser.tabs.TabGroup;

public final class TabGroupSyncSupplier implements r2.a_2 {
   // Selects which call invoke makes.
   public final int kind;
   public final TabGroup group;

   public TabGroupSyncSupplier(TabGroup group, int kind) {
      this.kind = kind;
      this.group = group;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            return BrowserSync.groupRemovedAction(this.group);
         default:
            return BrowserSync.groupAction(this.group);
      }
   }
}
