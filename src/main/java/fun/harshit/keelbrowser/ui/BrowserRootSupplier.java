/*
 * No-argument r2.a_2 that maps kind to one of thirty parameterless UI callbacks, so one class can
 * stand in for many click and dismiss handlers without capturing any state. Kinds 0 to 10 go to
 * BrowserRootKt for pausing and stopping the agent, moving the activity to the back, closing
 * panels and screens, leaving the custom view and opening the shields sheet. Kinds 11 to 28 go to
 * DialogsKt to hide sheets and dialogs or clear pending dialog state. Since only kind is stored,
 * two instances with the same kind behave the same.
 */
package fun.harshit.keelbrowser.ui;

public final class BrowserRootSupplier implements r2.a_2 {
   // Selects which call invoke makes.
   public final int kind;

   public BrowserRootSupplier(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch (this.kind) {
         case 0:
            result = BrowserRootKt.pauseAgent();
            break;
         case 1:
            result = BrowserRootKt.stopAgent();
            break;
         case 2:
            result = BrowserRootKt.moveActivityToBack();
            break;
         case 3:
            result = BrowserRootKt.closeSaved();
            break;
         case 4:
            result = BrowserRootKt.closeAudit();
            break;
         case 5:
            result = BrowserRootKt.closeBlockedSites();
            break;
         case 6:
            result = BrowserRootKt.exitCustomView();
            break;
         case 7:
            result = BrowserRootKt.closePlugins();
            break;
         case 8:
            result = BrowserRootKt.closeSettings();
            break;
         case 9:
            result = BrowserRootKt.closePanel();
            break;
         case 10:
            result = BrowserRootKt.openShieldsSheet();
            break;
         case 11:
            result = DialogsKt.clearMoveIds();
            break;
         case 12:
            result = DialogsKt.clearRenameGroup();
            break;
         case 13:
            result = DialogsKt.clearMoveTab();
            break;
         case 14:
            result = DialogsKt.hideClearHistoryConfirm();
            break;
         case 15:
            // Kinds 14 and 15 sit next to each other but call different DialogsKt methods,
            // hideClearHistoryConfirm and clearBrowsingHistory, so an off-by-one kind swaps them.
            result = DialogsKt.clearBrowsingHistory();
            break;
         case 16:
            result = DialogsKt.hideIgDialog();
            break;
         case 17:
            result = DialogsKt.hideShieldsSheet();
            break;
         case 18:
            result = DialogsKt.hideMenuSheet();
            break;
         case 19:
            result = DialogsKt.hideToolsSheet();
            break;
         case 20:
            result = DialogsKt.hideFavDialog();
            break;
         case 21:
            result = DialogsKt.clearGroupSheet();
            break;
         case 22:
            result = DialogsKt.hideClosedSheet();
            break;
         case 23:
            result = DialogsKt.hideClearDialog();
            break;
         case 24:
            result = DialogsKt.hideSpeedSheet();
            break;
         case 25:
            result = DialogsKt.hideVpnSheet();
            break;
         case 26:
            result = DialogsKt.hidePluginSite();
            break;
         case 27:
            result = DialogsKt.hideThemeSheet();
            break;
         case 28:
            result = DialogsKt.hideInfoSheet();
            break;
         // Catches 29 and every value outside 0 to 28, including negatives.
         default:
            result = DialogsKt.denyAsk();
      }

      return result;
   }
}
