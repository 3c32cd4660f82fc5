/*
 * Four constructors each fix a kind and fill the shared tab, content and selected fields with
 * differently typed values. invoke dispatches on that kind: 0 calls Widgets.SelectableList, 1
 * calls Widgets.TitleText, 2 returns BrowserPartsKt.updateShieldButton and 3 returns
 * BrowserRootKt.recomposeBrowserColumn. The fields are final and each kind is set by exactly one
 * constructor, so the casts in invoke always match the stored types. Kinds 0 and 1 set bit 0 of
 * the changed bits, pass them through U.d_2.W and return lang.F_2.a. Kinds 2 and 3 pass the raw
 * changed bits and the incoming Integer to their callee and return its result.
 */
package app.ui;

import fun.harshit.keelbrowser.tabs.Tab;
import fun.harshit.keelbrowser.ui.BrowserPartsKt;
import fun.harshit.keelbrowser.ui.BrowserRootKt;

import java.util.List;

public final class TabContentLambda implements r2.e_2 {
    public final boolean selected;
    public final int kind;
    public final Object tab;
    public final Object content;
    public final int changedBits;

    /**
     * Here tab holds the callback and content holds the list.
     */
    public TabContentLambda(boolean z, r2.a_2 function0, List list, int i) {
        this.kind = 0;
        this.selected = z;
        this.tab = function0;
        this.content = list;
        this.changedBits = i;
    }

    public TabContentLambda(String str, g0.q_2 modifier, boolean z, int i) {
        this.kind = 1;
        this.tab = str;
        this.content = modifier;
        this.selected = z;
        this.changedBits = i;
    }

    /**
     * This constructor puts the Tab in content and the callback in tab. It is chosen over the next
     * constructor only by the type of its third argument.
     */
    public TabContentLambda(Tab tab, boolean z, r2.a_2 function0, int i) {
        this.kind = 2;
        this.content = tab;
        this.selected = z;
        this.tab = function0;
        this.changedBits = i;
    }

    public TabContentLambda(Tab tab, boolean z, g0.q_2 shape, int i) {
        this.kind = 3;
        this.tab = tab;
        this.selected = z;
        this.content = shape;
        this.changedBits = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                U.m_2 composer = (U.m_2) obj;
                ((Integer) obj2).intValue();
                Widgets.SelectableList(this.selected, (r2.a_2) this.tab, (List) this.content, composer, U.d_2.W(this.changedBits | 1));
                return lang.F_2.a;
            case 1:
                U.m_2 composer2 = (U.m_2) obj;
                ((Integer) obj2).getClass();
                int updateChangedFlags = U.d_2.W(this.changedBits | 1);
                Widgets.TitleText((String) this.tab, (g0.q_2) this.content, this.selected, composer2, updateChangedFlags);
                return lang.F_2.a;
            case 2:
                U.m_2 composer3 = (U.m_2) obj;
                int intValue = ((Integer) obj2).intValue();
                return BrowserPartsKt.updateShieldButton((Tab) this.content, this.selected, (r2.a_2) this.tab, this.changedBits, composer3, intValue);
            default:
                U.m_2 composer4 = (U.m_2) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return BrowserRootKt.recomposeBrowserColumn((Tab) this.tab, this.selected, (g0.q_2) this.content, this.changedBits, composer4, intValue2);
        }
    }
}
