/*
 * Stores the arguments of a settings-row call in reusable slots and replays that call as a
 * two-argument function. Kind 0 calls BrowserDialogs.settingsItem, and kind 1 calls
 * SettingsKitKt.recomposeKLargeTitle. content, trailing and leading hold different types for each
 * kind and are cast back to match.
 */
package app.ui;

import fun.harshit.keelbrowser.ui.SettingsKitKt;

public final class DelegatingComposable implements r2.e_2 {
    public final int kind;
    public final String title;
    public final Object content;
    public final String subtitle;
    public final Object trailing;
    public final Object leading;
    public final r2.a_2 onClick;
    public final int flags;
    public final int mask;
    /**
     * Kind 0: modifier goes into content, icon into trailing and value into leading.
     */
    public DelegatingComposable(String title, g0.q_2 modifier, String subtitle, t0.g_2 icon, String value, r2.a_2 onClick, int flags, int mask) {
        this.kind = 0;
        this.title = title;
        this.content = modifier;
        this.subtitle = subtitle;
        this.trailing = icon;
        this.leading = value;
        this.onClick = onClick;
        this.flags = flags;
        this.mask = mask;
    }

    /**
     * Kind 1: leading and trailing hold r2.f_2 lambdas, and content holds an r2.e_2.
     */
    public DelegatingComposable(String title, r2.a_2 onClick, String subtitle, r2.f_2 leading, r2.e_2 content, r2.f_2 trailing, int flags, int mask) {
        this.kind = 1;
        this.title = title;
        this.onClick = onClick;
        this.subtitle = subtitle;
        this.leading = leading;
        this.content = content;
        this.trailing = trailing;
        this.flags = flags;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                U.m_2 composer = (U.m_2) obj;
                ((Integer) obj2).getClass();
                // Forces bit 0 of flags before W, so 4 becomes 5. mask is passed unchanged, and
                // the Integer argument is only null-checked.
                int updatedFlags = U.d_2.W(this.flags | 1);
                String title = this.title;
                r2.a_2 onClick = this.onClick;
                int mask = this.mask;
                BrowserDialogs.settingsItem(title, (g0.q_2) this.content, this.subtitle, (t0.g_2) this.trailing, (String) this.leading, onClick, composer, updatedFlags, mask);
                return lang.F_2.a;
            // Handles kind 1, forwarding the incoming Integer as changed, unlike case 0.
            default:
                U.m_2 composer2 = (U.m_2) obj;
                int changed = (Integer) obj2;
                int flags = this.flags;
                int mask2 = this.mask;
                return SettingsKitKt.recomposeKLargeTitle(this.title, this.onClick, this.subtitle, (r2.f_2) this.leading, (r2.e_2) this.content, (r2.f_2) this.trailing, flags, mask2, composer2, changed);
        }
    }
}
