/*
 * No-argument r2.a_2 that binds one Tab to any of thirty tab actions, so each button or menu entry
 * acting on a tab can share this class and differ only in kind. The targets come from the address
 * row, the root screen, the tool row, the group and tab dialogs, and file-level helpers in
 * BrowserRootKt, ExtraUiKt and MenuSheetKt. Every branch passes only the tab and returns the
 * callee's result unchanged.
 */
package fun.harshit.keelbrowser.ui;

import fun.harshit.keelbrowser.tabs.Tab;

public final class TabActionSupplier implements r2.a_2 {
   // Selects which call invoke makes.
   public final int kind;
   public final Tab tab;

   public TabActionSupplier(int kind, Tab tab) {
      this.kind = kind;
      this.tab = tab;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch (this.kind) {
         case 0:
            // Kinds 0 and 1 use the address row's back and forward helpers, while 17 and 18 call
            // BrowserRootKt's own goBack and goForward; the pairs are separate methods, so editing
            // one pair leaves the other as it was.
            result = BrowserRootKt$BrowserColumn$addressRow$1.goBack(this.tab);
            break;
         case 1:
            result = BrowserRootKt$BrowserColumn$addressRow$1.goForward(this.tab);
            break;
         case 2:
            result = BrowserRootKt$BrowserRoot$21$1.fillCredentials(this.tab);
            break;
         case 3:
            result = BrowserRootKt$BrowserRoot$21$1.restoreSession(this.tab);
            break;
         case 4:
            result = BrowserRootKt$ToolRow$2.selectTab(this.tab);
            break;
         case 5:
            result = DialogsKt$Dialogs$12$2$1.onNewGroupFor(this.tab);
            break;
         case 6:
            result = DialogsKt$Dialogs$12$2$1.removeTabFromGroup(this.tab);
            break;
         case 7:
            // Kinds 4 and 7 both call a method named selectTab, but on different classes, the tool
            // row and a dialog.
            result = DialogsKt$Dialogs$6$3.selectTab(this.tab);
            break;
         case 8:
            result = BrowserRootKt.stopTab(this.tab);
            break;
         case 9:
            result = BrowserRootKt.reloadFromOmnibox(this.tab);
            break;
         case 10:
            result = BrowserRootKt.dismissProblem(this.tab);
            break;
         case 11:
            result = BrowserRootKt.dismissProblemPage(this.tab);
            break;
         case 12:
            result = BrowserRootKt.reloadTab(this.tab);
            break;
         case 13:
            result = BrowserRootKt.clearReader(this.tab);
            break;
         case 14:
            result = BrowserRootKt.findPreviousMatch(this.tab);
            break;
         case 15:
            result = BrowserRootKt.findNextMatch(this.tab);
            break;
         case 16:
            result = BrowserRootKt.closeFindBar(this.tab);
            break;
         case 17:
            result = BrowserRootKt.goBack(this.tab);
            break;
         case 18:
            result = BrowserRootKt.goForward(this.tab);
            break;
         case 19:
            // Kinds 19 and 25 both call openNewTab, on BrowserRootKt and MenuSheetKt respectively.
            result = BrowserRootKt.openNewTab(this.tab);
            break;
         case 20:
            result = BrowserRootKt.clearReaderIfPresent(this.tab);
            break;
         case 21:
            result = BrowserRootKt.closeTab(this.tab);
            break;
         case 22:
            result = BrowserRootKt.goBackIfPresent(this.tab);
            break;
         case 23:
            result = BrowserRootKt.closeFindPanel(this.tab);
            break;
         case 24:
            result = ExtraUiKt.dismissPasskeyHint(this.tab);
            break;
         case 25:
            result = MenuSheetKt.openNewTab(this.tab);
            break;
         case 26:
            result = MenuSheetKt.duplicateTab(this.tab);
            break;
         case 27:
            result = MenuSheetKt.togglePin(this.tab);
            break;
         case 28:
            result = MenuSheetKt.translatePage(this.tab);
            break;
         // Catches 29 and any value outside 0 to 28.
         default:
            result = MenuSheetKt.printPage(this.tab);
      }

      return result;
   }
}
