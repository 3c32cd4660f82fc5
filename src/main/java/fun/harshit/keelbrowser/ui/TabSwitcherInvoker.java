/*
 * Binds a List, an r2.a_2 content, a B.s0_2 value and an int index, and when called with two
 * arguments forwards all of them plus the call arguments to switcherBodyUpdate or
 * switcherBodyRefresh in TabSwitcherKt.
 */
package fun.harshit.keelbrowser.ui;

/** Lambda shared by several call sites; {@code kind} picks the body to run. */
public final class TabSwitcherInvoker implements r2.e_2 {

    public final int kind;
    /**
     * Held by reference and not copied, so changes made to the same list before invoke() runs are
     * what the target receives.
     */
    public final java.util.List tabs;
    public final r2.a_2 content;
    public final B.s0_2 state;
    public final int index;

    public TabSwitcherInvoker(java.util.List tabs, r2.a_2 content, B.s0_2 state, int index, int kind) {
        this.kind = kind;
        this.tabs = tabs;
        this.content = content;
        this.state = state;
        this.index = index;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // kind 0 selects switcherBodyUpdate and any other value selects switcherBodyRefresh. Both
        // take tabs, content, state and index, then p0 cast to U.m_2 and p1 unboxed to int, which
        // throws NullPointerException if p1 is null.
        switch (kind) {
            case 0: {
                java.util.List switcherBodyUpdateTabs = this.tabs;
                r2.a_2 switcherBodyUpdateContent = this.content;
                B.s0_2 switcherBodyUpdateState = this.state;
                int switcherBodyUpdateIndex = this.index;
                U.m_2 composer = (U.m_2) p0;
                int i = (Integer) p1;
                return fun.harshit.keelbrowser.ui.TabSwitcherKt.switcherBodyUpdate(switcherBodyUpdateTabs, switcherBodyUpdateContent, switcherBodyUpdateState, switcherBodyUpdateIndex, composer, i);
            }
            default: {
                java.util.List switcherBodyRefreshTabs = this.tabs;
                r2.a_2 switcherBodyRefreshContent = this.content;
                B.s0_2 switcherBodyRefreshState = this.state;
                int switcherBodyRefreshIndex = this.index;
                U.m_2 composer = (U.m_2) p0;
                int i = (Integer) p1;
                return fun.harshit.keelbrowser.ui.TabSwitcherKt.switcherBodyRefresh(switcherBodyRefreshTabs, switcherBodyRefreshContent, switcherBodyRefreshState, switcherBodyRefreshIndex, composer, i);
            }
        }
    }
}
