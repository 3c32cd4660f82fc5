/*
 * Applies the current value of one captured state on each invoke, chosen by kind. Kinds 0 and 1
 * pass the float to a node's a, and kinds 3 to 5 pass the same float to both m and p. Kind 2 and
 * every other kind pass the state's n0.B_2 value to p0.f_2.x. Because the state is read inside
 * invoke, one instance can be reused as the value changes. The argument must be a node for the
 * float kinds and a p0.f_2 for the others, otherwise the cast throws.
 */
package app.ui;

public final class StateApplier implements r2.c_2 {
    public final int kind;
    public final U.k1_2 state;

    /**
     * The int after the state picks the branch.
     */
    public StateApplier(U.k1_2 state, int i) {
        this.kind = i;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                n0.O node = (n0.O) obj;
                float floatValue = ((Number) this.state.getValue()).floatValue();
                ((n0.n0_2) node).a(floatValue);
                return lang.F_2.a;
            case 1:
                n0.O node2 = (n0.O) obj;
                float floatValue2 = ((Number) this.state.getValue()).floatValue();
                ((n0.n0_2) node2).a(floatValue2);
                return lang.F_2.a;
            case 2:
                p0.f_2.x((p0.f_2) obj, ((n0.B_2) this.state.getValue()).a, 0L, 0.0f, 126);
                return lang.F_2.a;
            case 3:
                n0.O node3 = (n0.O) obj;
                U.k1_2 state = this.state;
                float floatValue3 = ((Number) state.getValue()).floatValue();
                // m and p receive the same reading; for example, a state of 0.5 sets both to 0.5.
                n0.n0_2 floatSetter = (n0.n0_2) node3;
                floatSetter.m(floatValue3);
                floatSetter.p(((Number) state.getValue()).floatValue());
                return lang.F_2.a;
            case 4:
                n0.O node4 = (n0.O) obj;
                U.k1_2 state2 = this.state;
                float floatValue4 = ((Number) state2.getValue()).floatValue();
                n0.n0_2 floatSetter2 = (n0.n0_2) node4;
                floatSetter2.m(floatValue4);
                floatSetter2.p(((Number) state2.getValue()).floatValue());
                return lang.F_2.a;
            case 5:
                n0.O node5 = (n0.O) obj;
                U.k1_2 state3 = this.state;
                float floatValue5 = ((Number) state3.getValue()).floatValue();
                n0.n0_2 floatSetter3 = (n0.n0_2) node5;
                floatSetter3.m(floatValue5);
                floatSetter3.p(((Number) state3.getValue()).floatValue());
                return lang.F_2.a;
            default:
                p0.f_2.x((p0.f_2) obj, ((n0.B_2) this.state.getValue()).a, 0L, 0.0f, 126);
                return lang.F_2.a;
        }
    }
}
