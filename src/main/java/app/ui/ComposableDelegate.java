/*
 * Packs the arguments of one composable call into a two-argument function object and replays that
 * call when invoked. The kind field picks the target function. first, second and third are untyped
 * slots that each branch casts back, while count and flags pass through unchanged. invoke receives
 * a U.m_2 and an Integer. Kind 0 ignores the Integer and forwards flags with bit 0 forced on,
 * while kinds 1 to 5 hand the Integer on as their changed argument.
 */
package app.ui;

import fun.harshit.keelbrowser.ui.AppLockKt;
import fun.harshit.keelbrowser.ui.GuardUiKt;
import fun.harshit.keelbrowser.ui.MenuSheetKt;
import fun.harshit.keelbrowser.ui.SettingsKitKt;
import fun.harshit.keelbrowser.ui.ShieldsUiKt;

import java.util.List;

public final class ComposableDelegate implements r2.e_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int count;
    public final int flags;
    /**
     * Builds kind 0. count is the value forwarded to itemList between list and onSelect.
     */
    public ComposableDelegate(List list, int count, r2.c_2 onSelect, g0.q_2 modifier, int flags) {
        this.kind = 0;
        this.first = list;
        this.count = count;
        this.second = onSelect;
        this.third = modifier;
        this.flags = flags;
    }

    /**
     * Builds kind 2. action goes into third and onSelect into second, the reverse of the argument
     * order, and case 2 reads them back the same way.
     */
    public ComposableDelegate(List list, r2.a_2 action, r2.c_2 onSelect, int count, int flags) {
        this.kind = 2;
        this.first = list;
        this.third = action;
        this.second = onSelect;
        this.count = count;
        this.flags = flags;
    }

    /**
     * General form for any kind. The caller must supply objects whose types match the casts in the
     * chosen branch of invoke, or that branch throws ClassCastException.
     */
    public ComposableDelegate(Object obj, Object obj2, Object obj3, int count, int flags, int kind) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.count = count;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                U.m_2 composer = (U.m_2) obj;
                ((Integer) obj2).getClass();
                // Sets bit 0 of flags before W, so flags 6 becomes 7 and flags 7 stays 7.
                int updatedFlags = U.d_2.W(this.flags | 1);
                List list = (List) this.first;
                r2.c_2 onSelect = (r2.c_2) this.second;
                g0.q_2 modifier = (g0.q_2) this.third;
                BrowserDialogs.itemList(list, this.count, onSelect, modifier, composer, updatedFlags);
                return lang.F_2.a;
            case 1:
                U.m_2 composer2 = (U.m_2) obj;
                int changed = (Integer) obj2;
                int count = this.count;
                int flags = this.flags;
                return AppLockKt.lockedNoticeHandler((String) this.first, (r2.a_2) this.second, (g0.q_2) this.third, count, flags, composer2, changed);
            case 2:
                U.m_2 composer3 = (U.m_2) obj;
                int changed2 = (Integer) obj2;
                int count2 = this.count;
                int flags2 = this.flags;
                return GuardUiKt.recomposeGuardLogGroups((List) this.first, (r2.a_2) this.third, (r2.c_2) this.second, count2, flags2, composer3, changed2);
            case 3:
                U.m_2 composer4 = (U.m_2) obj;
                int changed3 = (Integer) obj2;
                int count3 = this.count;
                int flags3 = this.flags;
                return MenuSheetKt.recomposeMenuGroups((List) this.first, (r2.a_2) this.second, (g0.q_2) this.third, count3, flags3, composer4, changed3);
            case 4:
                U.m_2 composer5 = (U.m_2) obj;
                int changed4 = (Integer) obj2;
                int count4 = this.count;
                int flags4 = this.flags;
                return SettingsKitKt.recomposeSGroup((String) this.first, (String) this.second, (r2.e_2) this.third, count4, flags4, composer5, changed4);
            // Reached for kind 5 and for any kind outside 0 to 4.
            default:
                U.m_2 composer6 = (U.m_2) obj;
                int changed5 = (Integer) obj2;
                int count5 = this.count;
                int flags5 = this.flags;
                return ShieldsUiKt.callStatLambda((String) this.first, (String) this.second, (g0.q_2) this.third, count5, flags5, composer6, changed5);
        }
    }
}
