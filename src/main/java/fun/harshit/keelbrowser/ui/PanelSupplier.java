/*
 * Stateless no-argument r2.a_2 whose kind selects one of fourteen actions from the panels,
 * plugins, shield icons, tab switcher and VPN UI. Every branch returns the callee's result
 * unchanged, so kinds 2 and 3, which reach ShieldIcons, return whatever those methods build.
 */
package fun.harshit.keelbrowser.ui;

public final class PanelSupplier implements r2.a_2 {
   // Selects which call invoke makes.
   public final int kind;

   public PanelSupplier(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch (this.kind) {
         case 0:
            result = PanelsKt.reopenClosedTab();
            break;
         case 1:
            result = PluginsUiKt.cancelInstallAction();
            break;
         case 2:
            result = ShieldIcons.shieldIcon();
            break;
         case 3:
            result = ShieldIcons.shieldOffIcon();
            break;
         case 4:
            result = TabSwitcherKt.startGroupSelection();
            break;
         case 5:
            result = TabSwitcherKt.exitSelectionMode();
            break;
         case 6:
            result = TabSwitcherKt.showClosedTabs();
            break;
         case 7:
            result = TabSwitcherKt.closeDuplicateTabs();
            break;
         case 8:
            result = TabSwitcherKt.closeAllTabs();
            break;
         case 9:
            result = TabSwitcherKt.openSettings();
            break;
         case 10:
            result = TabSwitcherKt.clearSelection();
            break;
         case 11:
            result = TabSwitcherKt.resetSelection();
            break;
         case 12:
            result = VpnUiKt.dismissAskDialog();
            break;
         // Kind 12 dismisses the ask dialog; 13, every higher value and any negative one accept
         // it.
         default:
            result = VpnUiKt.acceptAskDialog();
      }

      return result;
   }
}
