/*
 * Replays one BrowserDialogs.keyValueRow call with the stored key, value, modifier, id and state,
 * as a two-argument function.
 */
package app.ui;

public final class SettingsRowLambda implements r2.e_2 {
    public final String key;
    public final String value;
    public final g0.q_2 modifier;
    public final long id;
    public final N0.U_2 state;
    public final int flags;

    public SettingsRowLambda(String key, String value, g0.q_2 modifier, long id, N0.U_2 state, int flags) {
        this.key = key;
        this.value = value;
        this.modifier = modifier;
        this.id = id;
        this.state = state;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        U.m_2 composer = (U.m_2) obj;
        ((Integer) obj2).getClass();
        // Bit 0 of flags is forced on before W, so 8 becomes 9. The incoming Integer is only
        // null-checked.
        int updatedFlags = U.d_2.W(this.flags | 1);
        String value = this.value;
        long id = this.id;
        N0.U_2 state = this.state;
        BrowserDialogs.keyValueRow(this.key, value, this.modifier, id, state, composer, updatedFlags);
        return lang.F_2.a;
    }
}
