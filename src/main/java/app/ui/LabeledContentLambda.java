/*
 * Captures the arguments of one composable call and replays them when invoked with a composer and
 * an Integer. Kind 0 calls Components.TabEmptyState. Kind 1 and every other kind call
 * Widgets.LabeledContent with identical arguments. Each replay sets bit 0 of the stored changed
 * bits and passes them through U.d_2.W.
 */
package app.ui;

public final class LabeledContentLambda implements r2.e_2 {
    public final int kind;
    public final g0.q_2 modifier;
    public final String label;
    public final String secondaryLabel;
    public final r2.a_2 onClick;
    public final r2.e_2 content;
    public final int changedBits;

    /**
     * The second-to-last int is the changed bits and the last int selects the kind.
     */
    public LabeledContentLambda(g0.q_2 modifier, String str, String str2, r2.a_2 function0, r2.e_2 twoArgFunction, int i, int i2) {
        this.kind = i2;
        this.modifier = modifier;
        this.label = str;
        this.secondaryLabel = str2;
        this.onClick = function0;
        this.content = twoArgFunction;
        this.changedBits = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // In every branch the Integer argument is only checked for null through getClass;
                // its value is unused.
                U.m_2 composer = (U.m_2) obj;
                ((Integer) obj2).getClass();
                Components.TabEmptyState(this.modifier, this.label, this.secondaryLabel, this.onClick, this.content, composer, U.d_2.W(this.changedBits | 1));
                return lang.F_2.a;
            case 1:
                U.m_2 composer2 = (U.m_2) obj;
                ((Integer) obj2).getClass();
                Widgets.LabeledContent(this.modifier, this.label, this.secondaryLabel, this.onClick, this.content, composer2, U.d_2.W(this.changedBits | 1));
                return lang.F_2.a;
            default:
                U.m_2 composer3 = (U.m_2) obj;
                ((Integer) obj2).getClass();
                Widgets.LabeledContent(this.modifier, this.label, this.secondaryLabel, this.onClick, this.content, composer3, U.d_2.W(this.changedBits | 1));
                return lang.F_2.a;
        }
    }
}
