/*
 * Stores two values and an int so one of five composables can be re-entered with a fresh composer
 * and changed mask. The targets are the reader bar, problem view, reader view, plugin detail sheet
 * and tab switcher selection menu. The two Object slots are cast per kind, so the values put in
 * first and second must match what the chosen case reads.
 */
package fun.harshit.keelbrowser.ui;

import B.A0_2;

import fun.harshit.keelbrowser.plugins.Plugin;
import fun.harshit.keelbrowser.tabs.Problem;
import fun.harshit.keelbrowser.tabs.Tab;
import fun.harshit.keelbrowser.web.ReaderDoc;

import java.util.List;

// Restart lambda for composables taking two captured values and a changed mask.
public final class TabPairLambda implements r2.e_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    /**
     * Passed to each target just before the composer, whichever kind runs.
     */
    public final int index;

    /**
     * Here the int index comes first and kind second, followed by the two values in slot order.
     */
    public TabPairLambda(int index, int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.index = index;
    }

    /**
     * Fixes kind 2, storing the tab in second and the doc in first. Case 2 expects this layout
     * when it calls recomposeReaderView with the tab and then the doc.
     */
    public TabPairLambda(Tab tab, ReaderDoc doc, int i) {
        this.kind = 2;
        this.second = tab;
        this.first = doc;
        this.index = i;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        U.m_2 composer = (U.m_2) composerArg;
        int changed = (Integer) changedArg;
        // Each case casts first to a different type: ReaderDoc, Tab, ReaderDoc, Plugin, or the
        // selection menu's first-argument type.
        switch (kind) {
            case 0: {
                r2.a_2 onClose = (r2.a_2) this.second;
                int i = this.index;
                return BrowserPartsKt.updateReaderBar((ReaderDoc) first, onClose, i, composer, changed);
            }
            case 1: {
                Problem prob = (Problem) this.second;
                int i = this.index;
                return BrowserRootKt.recomposeProblemView((Tab) first, prob, i, composer, changed);
            }
            case 2: {
                ReaderDoc doc = (ReaderDoc) this.first;
                int i = this.index;
                return BrowserRootKt.recomposeReaderView((Tab) this.second, doc, i, composer, changed);
            }
            case 3: {
                r2.a_2 onResetSite = (r2.a_2) this.second;
                int i = this.index;
                return PluginsUiKt.detailSheetAgain((Plugin) first, onResetSite, i, composer, changed);
            }
            // The default covers kind 4 and any other value, reading second as the list of
            // selected items.
            default: {
                List selected = (List) this.second;
                int i = this.index;
                return TabSwitcherKt.selectionMenuRestart((A0_2) first, selected, i, composer, changed);
            }
        }
    }
}
