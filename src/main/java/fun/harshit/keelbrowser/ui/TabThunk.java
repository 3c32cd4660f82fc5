/*
 * Binds a single Tab to one of twenty-one menu actions so a menu row can trigger it with no
 * arguments. Kinds 0 to 7 reach page-menu handlers in MenuSheetKt, and kinds 8 upward reach
 * tab-card handlers in PanelsKt.
 */
package fun.harshit.keelbrowser.ui;

import fun.harshit.keelbrowser.tabs.Tab;

// Tab-scoped menu action selected by kind.
public final class TabThunk implements r2.a_2 {
    /**
     * The number, not the handler name, decides which code runs: 6 and 18 both add to the reading
     * list, and 19 and the default both close, each through a different file.
     */
    public final int kind;
    public final Tab tab;

    public TabThunk(int kind, Tab tab) {
        this.kind = kind;
        this.tab = tab;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return MenuSheetKt.saveOffline(tab);
            case 1: return MenuSheetKt.toggleReader(tab);
            case 2: return MenuSheetKt.blockSuggestedHost(tab);
            case 3: return MenuSheetKt.newGroupFor(tab);
            case 4: return MenuSheetKt.excludePageText(tab);
            case 5: return MenuSheetKt.toggleBookmark(tab);
            case 6: return MenuSheetKt.addToReadingList(tab);
            case 7: return MenuSheetKt.toggleDesktop(tab);
            case 8: return PanelsKt.stopMedia(tab);
            case 9: return PanelsKt.closeOtherTabs(tab);
            case 10: return PanelsKt.closeTabFromMenu(tab);
            case 11: return PanelsKt.selectTab(tab);
            case 12: return PanelsKt.duplicateTab(tab);
            case 13: return PanelsKt.togglePin(tab);
            case 14: return PanelsKt.moveTab(tab);
            case 15: return PanelsKt.newGroupForTab(tab);
            case 16: return PanelsKt.groupBySite(tab);
            case 17: return PanelsKt.removeFromGroup(tab);
            case 18: return PanelsKt.addToReadingList(tab);
            case 19: return PanelsKt.closeTab(tab);
            // Kind 20 and any unlisted value close the tab through the card path.
            default: return PanelsKt.closeTabFromCard(tab);
        }
    }
}
