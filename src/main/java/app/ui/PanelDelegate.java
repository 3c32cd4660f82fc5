/*
 * Captures a panel or card call in shared slots and replays it as a two-argument function; the
 * constructor used decides the kind. Each constructor fills items, subtitle, content and onDismiss
 * with different types, so invoke must cast them back exactly as that constructor stored them.
 * Kind 0 forwards mask with bit 0 set and ignores the Integer. Kinds 1 to 3 pass the Integer on as
 * changed.
 */
package app.ui;

import fun.harshit.keelbrowser.ui.GuardUiKt;
import fun.harshit.keelbrowser.ui.PanelsKt;
import fun.harshit.keelbrowser.ui.SettingsKitKt;

import java.util.List;

public final class PanelDelegate implements r2.e_2 {
    public final int kind;
    public final String title;
    public final Object items;
    public final int flags;
    /**
     * Holds an r2.a_2 for kinds 0 to 2 and an r2.c_2 for kind 3, so both types must be assignable
     * to e2.f_2.
     */
    public final e2.f_2 onDismiss;
    public final Object subtitle;
    public final Object content;
    public final int mask;
    /**
     * Kind 0: the modifier lives in items, and flags is the value passed third to titledCard.
     */
    public PanelDelegate(String title, g0.q_2 modifier, int flags, r2.a_2 onDismiss, String subtitle, c0.b_2 content, int mask) {
        this.kind = 0;
        this.title = title;
        this.items = modifier;
        this.flags = flags;
        this.onDismiss = onDismiss;
        this.subtitle = subtitle;
        this.content = content;
        this.mask = mask;
    }

    /**
     * Kind 1: the second and third actions occupy subtitle and content, and the modifier occupies
     * items.
     */
    public PanelDelegate(String title, r2.a_2 onDismiss, r2.a_2 secondAction, r2.a_2 thirdAction, g0.q_2 modifier, int flags, int mask) {
        this.kind = 1;
        this.title = title;
        this.onDismiss = onDismiss;
        this.subtitle = secondAction;
        this.content = thirdAction;
        this.items = modifier;
        this.flags = flags;
        this.mask = mask;
    }

    /**
     * Kind 2: header sits in subtitle, and items and content both hold r2.f_2 lambdas.
     */
    public PanelDelegate(String title, r2.a_2 onDismiss, r2.e_2 header, r2.f_2 items, r2.f_2 content, int flags, int mask) {
        this.kind = 2;
        this.title = title;
        this.onDismiss = onDismiss;
        this.subtitle = header;
        this.items = items;
        this.content = content;
        this.flags = flags;
        this.mask = mask;
    }

    /**
     * Kind 3: onSelect sits in onDismiss, and content holds a String.
     */
    public PanelDelegate(String title, List list, String subtitle, r2.c_2 onSelect, String content, int flags, int mask) {
        this.kind = 3;
        this.title = title;
        this.items = list;
        this.subtitle = subtitle;
        this.onDismiss = onSelect;
        this.content = content;
        this.flags = flags;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                U.m_2 composer = (U.m_2) obj;
                ((Integer) obj2).getClass();
                // Bit 0 is forced on, so mask 2 becomes 3 and mask 3 stays 3 before W.
                int updatedMask = U.d_2.W(this.mask | 1);
                c0.b_2 content = (c0.b_2) this.content;
                BrowserDialogs.titledCard(this.title, (g0.q_2) this.items, this.flags, (r2.a_2) this.onDismiss, (String) this.subtitle, content, composer, updatedMask);
                return lang.F_2.a;
            case 1:
                U.m_2 composer2 = (U.m_2) obj;
                int changed = (Integer) obj2;
                int flags = this.flags;
                int mask = this.mask;
                return GuardUiKt.recomposeGuardChipView(this.title, (r2.a_2) this.onDismiss, (r2.a_2) this.subtitle, (r2.a_2) this.content, (g0.q_2) this.items, flags, mask, composer2, changed);
            case 2:
                U.m_2 composer3 = (U.m_2) obj;
                int changed2 = (Integer) obj2;
                int flags2 = this.flags;
                int mask2 = this.mask;
                return PanelsKt.panelPage(this.title, (r2.a_2) this.onDismiss, (r2.e_2) this.subtitle, (r2.f_2) this.items, (r2.f_2) this.content, flags2, mask2, composer3, changed2);
            // Handles kind 3 and any value outside 0 to 2.
            default:
                U.m_2 composer4 = (U.m_2) obj;
                int changed3 = (Integer) obj2;
                int flags3 = this.flags;
                int mask3 = this.mask;
                return SettingsKitKt.recomposeSSeg(this.title, (List) this.items, (String) this.subtitle, (r2.c_2) this.onDismiss, (String) this.content, flags3, mask3, composer4, changed3);
        }
    }
}
