/*
 * Deferred call on one f0_2 state shared by fourteen UI helpers across the bookmarks, plugins,
 * settings and blocked-sites screens. Kinds 0 to 5 go to screen-specific nested classes, 6 to 12
 * to file-level helpers in BlockedSitesUiKt, PluginsUiKt and SettingsUiKt, and any other kind
 * closes the add-shortcut dialog. The state is the only value passed to each helper.
 */
package fun.harshit.keelbrowser.ui;

import U.f0_2;

public final class ItemSupplier implements r2.a_2 {
   // Selects which call invoke makes.
   public final int kind;
   public final f0_2 state;

   public ItemSupplier(int kind, f0_2 state) {
      this.kind = kind;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            return PanelsKt$BookmarksList$2$1$2.clearSiteFilter(this.state);
         case 1:
            return PluginsUiKt$PluginInstallSheet$2$4.toggleCodeShown(this.state);
         case 2:
            return PluginsUiKt$PluginsScreen$1$1$1.visiblePasteField(this.state);
         case 3:
            return PluginsUiKt$PluginsScreen$1$1$1.showLinkField(this.state);
         case 4:
            return SettingsUiKt$SearchPage$1.showAddEngine(this.state);
         case 5:
            return SettingsUiKt$SearchPage$2.onAddClick(this.state);
         case 6:
            return BlockedSitesUiKt.clearMenuSelection(this.state);
         case 7:
            return PluginsUiKt.hideLinkField(this.state);
         case 8:
            return PluginsUiKt.closePasteField(this.state);
         case 9:
            return PluginsUiKt.clearDetail(this.state);
         case 10:
            return SettingsUiKt.clearSelectedCategory(this.state);
         case 11:
            return SettingsUiKt.dismissCategorySelection(this.state);
         case 12:
            return SettingsUiKt.closeAddEngineDialog(this.state);
         // Catches 13 and any value outside 0 to 12.
         default:
            return SettingsUiKt.closeAddShortcutDialog(this.state);
      }
   }
}
