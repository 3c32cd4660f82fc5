/*
 * Replays a Components.ClickableText call with the captured text, action, enabled flag, long value
 * and modifier when invoked with a composer. The changed bits have bit 0 set and go through
 * U.d_2.W; the second invoke argument is ignored.
 */
package app.ui;

public final class TextActionLambda implements r2.e_2 {
    public final String text;
    public final r2.a_2 onAction;
    public final boolean enabled;
    public final long colorValue;
    public final g0.q_2 textStyle;
    public final int changedBits;

    public TextActionLambda(String str, r2.a_2 function0, boolean z, long j, g0.q_2 modifier, int i) {
        this.text = str;
        this.onAction = function0;
        this.enabled = z;
        this.colorValue = j;
        // textStyle holds the g0.q_2 modifier argument.
        this.textStyle = modifier;
        this.changedBits = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Components.ClickableText(this.text, this.onAction, this.enabled, this.colorValue, this.textStyle, (U.m_2) obj, U.d_2.W(this.changedBits | 1));
        return lang.F_2.a;
    }
}
