/*
 * Replays one ComposeWidgets.swipeRow call with its stored modifier, two ActionMessages, enabled
 * flag and end content, as a two-argument function.
 */
package app.ui;

public final class ItemRowLambda implements r2.e_2 {
    public final g0.q_2 modifier;
    public final ActionMessage state;
    public final ActionMessage start;
    public final boolean enabled;
    public final c0.b_2 end;
    public final int changed;
    public final int flags;

    public ItemRowLambda(g0.q_2 modifier, ActionMessage state, ActionMessage start, boolean enabled, c0.b_2 end, int changed, int flags) {
        this.modifier = modifier;
        this.state = state;
        this.start = start;
        this.enabled = enabled;
        this.end = end;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        U.m_2 composer = (U.m_2) obj;
        ((Integer) obj2).getClass();
        // Bit 0 of changed is forced on before W, so 4 becomes 5. flags is passed unchanged, and
        // the Integer argument is only null-checked.
        int updatedChanged = U.d_2.W(this.changed | 1);
        c0.b_2 end = this.end;
        int flags = this.flags;
        ComposeWidgets.swipeRow(this.modifier, this.state, this.start, this.enabled, end, composer, updatedChanged, flags);
        return lang.F_2.a;
    }
}
