/*
 * Binds a Tab, an r2.a_2 content and an int slot, and when called with two arguments forwards all
 * five values to one of fourteen static functions in DialogsKt, ExtraUiKt, GuardUiKt, MenuSheetKt,
 * NewTabKt, PanelsKt, PluginsUiKt or ShieldsUiKt. Every case keeps the same argument order: tab,
 * content, slot, then p0 cast to U.m_2 and p1 unboxed to int. The kind alone chooses the target,
 * so a caller must pass a number that matches the switch.
 */
package fun.harshit.keelbrowser.ui;

/** Lambda shared by several call sites; {@code kind} picks the body to run. */
public final class TabDialogInvoker implements r2.e_2 {

    /**
     * Set once by the constructor: values 0 to 12 select their own case, and everything else, such
     * as 13 or -1, selects callShieldsSheetLambda.
     */
    public final int kind;
    public final fun.harshit.keelbrowser.tabs.Tab tab;
    public final r2.a_2 content;
    /**
     * Passed through untouched as the third argument; this class neither reads nor checks its
     * value.
     */
    public final int slot;

    /**
     * The kind comes last. Tab, content and slot arrive in the order the targets expect, so they
     * are stored straight through.
     */
    public TabDialogInvoker(fun.harshit.keelbrowser.tabs.Tab tab, r2.a_2 content, int slot, int kind) {
        this.kind = kind;
        this.tab = tab;
        this.content = content;
        this.slot = slot;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (kind) {
            // Each case first copies the fields into locals, then casts the two call arguments,
            // then calls its target; the copies do not alter the values passed.
            case 0: {
                fun.harshit.keelbrowser.tabs.Tab recomposeInfoSheetTab = this.tab;
                r2.a_2 recomposeInfoSheetContent = this.content;
                int recomposeInfoSheetSlot = this.slot;
                U.m_2 composer = (U.m_2) p0;
                int i = (Integer) p1;
                return fun.harshit.keelbrowser.ui.DialogsKt.recomposeInfoSheet(recomposeInfoSheetTab, recomposeInfoSheetContent, recomposeInfoSheetSlot, composer, i);
            }
            // Differs from kind 0 only in the target, recomposeThemeSheet; both read the same
            // three fields.
            case 1: {
                fun.harshit.keelbrowser.tabs.Tab recomposeThemeSheetTab = this.tab;
                r2.a_2 recomposeThemeSheetContent = this.content;
                int recomposeThemeSheetSlot = this.slot;
                U.m_2 composer = (U.m_2) p0;
                int i = (Integer) p1;
                return fun.harshit.keelbrowser.ui.DialogsKt.recomposeThemeSheet(recomposeThemeSheetTab, recomposeThemeSheetContent, recomposeThemeSheetSlot, composer, i);
            }
            // Kind 2 leaves DialogsKt for ExtraUiKt.speedSheetUpdate, with the same five
            // arguments.
            case 2: {
                fun.harshit.keelbrowser.tabs.Tab speedSheetUpdateTab = this.tab;
                r2.a_2 speedSheetUpdateContent = this.content;
                int speedSheetUpdateSlot = this.slot;
                U.m_2 composer = (U.m_2) p0;
                int i = (Integer) p1;
                return fun.harshit.keelbrowser.ui.ExtraUiKt.speedSheetUpdate(speedSheetUpdateTab, speedSheetUpdateContent, speedSheetUpdateSlot, composer, i);
            }
            // Kind 3 goes to GuardUiKt.recomposeBlockSiteGroup.
            case 3: {
                fun.harshit.keelbrowser.tabs.Tab recomposeBlockSiteGroupTab = this.tab;
                r2.a_2 recomposeBlockSiteGroupContent = this.content;
                int recomposeBlockSiteGroupSlot = this.slot;
                U.m_2 composer = (U.m_2) p0;
                int i = (Integer) p1;
                return fun.harshit.keelbrowser.ui.GuardUiKt.recomposeBlockSiteGroup(recomposeBlockSiteGroupTab, recomposeBlockSiteGroupContent, recomposeBlockSiteGroupSlot, composer, i);
            }
            // Kinds 4 and 5 both go to MenuSheetKt: recomposeToolsTiles here, then
            // recomposePageMenuSheet.
            case 4: {
                fun.harshit.keelbrowser.tabs.Tab recomposeToolsTilesTab = this.tab;
                r2.a_2 recomposeToolsTilesContent = this.content;
                int recomposeToolsTilesSlot = this.slot;
                U.m_2 composer = (U.m_2) p0;
                int i = (Integer) p1;
                return fun.harshit.keelbrowser.ui.MenuSheetKt.recomposeToolsTiles(recomposeToolsTilesTab, recomposeToolsTilesContent, recomposeToolsTilesSlot, composer, i);
            }
            case 5: {
                fun.harshit.keelbrowser.tabs.Tab recomposePageMenuSheetTab = this.tab;
                r2.a_2 recomposePageMenuSheetContent = this.content;
                int recomposePageMenuSheetSlot = this.slot;
                U.m_2 composer = (U.m_2) p0;
                int i = (Integer) p1;
                return fun.harshit.keelbrowser.ui.MenuSheetKt.recomposePageMenuSheet(recomposePageMenuSheetTab, recomposePageMenuSheetContent, recomposePageMenuSheetSlot, composer, i);
            }
            // Kinds 6 and 7 go to NewTabKt as showTabPage and showNewTabPage. The names differ by
            // one word, so swapping 6 and 7 at a call site is easy to miss.
            case 6: {
                fun.harshit.keelbrowser.tabs.Tab showTabPageTab = this.tab;
                r2.a_2 showTabPageContent = this.content;
                int showTabPageSlot = this.slot;
                U.m_2 composer = (U.m_2) p0;
                int i = (Integer) p1;
                return fun.harshit.keelbrowser.ui.NewTabKt.showTabPage(showTabPageTab, showTabPageContent, showTabPageSlot, composer, i);
            }
            case 7: {
                fun.harshit.keelbrowser.tabs.Tab showNewTabPageTab = this.tab;
                r2.a_2 showNewTabPageContent = this.content;
                int showNewTabPageSlot = this.slot;
                U.m_2 composer = (U.m_2) p0;
                int i = (Integer) p1;
                return fun.harshit.keelbrowser.ui.NewTabKt.showNewTabPage(showNewTabPageTab, showNewTabPageContent, showNewTabPageSlot, composer, i);
            }
            // Kinds 8, 9 and 10 reach PanelsKt as tabCard, tabCardBody and tabCardEntry, in that
            // order.
            case 8: {
                fun.harshit.keelbrowser.tabs.Tab tabCardTab = this.tab;
                r2.a_2 tabCardContent = this.content;
                int tabCardSlot = this.slot;
                U.m_2 composer = (U.m_2) p0;
                int i = (Integer) p1;
                return fun.harshit.keelbrowser.ui.PanelsKt.tabCard(tabCardTab, tabCardContent, tabCardSlot, composer, i);
            }
            case 9: {
                fun.harshit.keelbrowser.tabs.Tab tabCardBodyTab = this.tab;
                r2.a_2 tabCardBodyContent = this.content;
                int tabCardBodySlot = this.slot;
                U.m_2 composer = (U.m_2) p0;
                int i = (Integer) p1;
                return fun.harshit.keelbrowser.ui.PanelsKt.tabCardBody(tabCardBodyTab, tabCardBodyContent, tabCardBodySlot, composer, i);
            }
            case 10: {
                fun.harshit.keelbrowser.tabs.Tab tabCardEntryTab = this.tab;
                r2.a_2 tabCardEntryContent = this.content;
                int tabCardEntrySlot = this.slot;
                U.m_2 composer = (U.m_2) p0;
                int i = (Integer) p1;
                return fun.harshit.keelbrowser.ui.PanelsKt.tabCardEntry(tabCardEntryTab, tabCardEntryContent, tabCardEntrySlot, composer, i);
            }
            // Kind 11 reaches PluginsUiKt.siteSheetAgain.
            case 11: {
                fun.harshit.keelbrowser.tabs.Tab siteSheetAgainTab = this.tab;
                r2.a_2 siteSheetAgainContent = this.content;
                int siteSheetAgainSlot = this.slot;
                U.m_2 composer = (U.m_2) p0;
                int i = (Integer) p1;
                return fun.harshit.keelbrowser.ui.PluginsUiKt.siteSheetAgain(siteSheetAgainTab, siteSheetAgainContent, siteSheetAgainSlot, composer, i);
            }
            // Kind 12 and the default both reach ShieldsUiKt; 12 runs callToolsSheetLambda.
            case 12: {
                fun.harshit.keelbrowser.tabs.Tab callToolsSheetLambdaTab = this.tab;
                r2.a_2 callToolsSheetLambdaContent = this.content;
                int callToolsSheetLambdaSlot = this.slot;
                U.m_2 composer = (U.m_2) p0;
                int i = (Integer) p1;
                return fun.harshit.keelbrowser.ui.ShieldsUiKt.callToolsSheetLambda(callToolsSheetLambdaTab, callToolsSheetLambdaContent, callToolsSheetLambdaSlot, composer, i);
            }
            // Reached by kind 13 and by any value not matched above. It runs
            // callShieldsSheetLambda, so an out-of-range kind still runs this target rather than
            // raising an error.
            default: {
                fun.harshit.keelbrowser.tabs.Tab callShieldsSheetLambdaTab = this.tab;
                r2.a_2 callShieldsSheetLambdaContent = this.content;
                int callShieldsSheetLambdaSlot = this.slot;
                U.m_2 composer = (U.m_2) p0;
                int i = (Integer) p1;
                return fun.harshit.keelbrowser.ui.ShieldsUiKt.callShieldsSheetLambda(callShieldsSheetLambdaTab, callShieldsSheetLambdaContent, callShieldsSheetLambdaSlot, composer, i);
            }
        }
    }
}
