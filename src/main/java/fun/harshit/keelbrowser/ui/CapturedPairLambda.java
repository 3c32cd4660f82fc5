/*
 * Keeps a modifier and two ints so the matching composable can be called again with the composer
 * and changed mask supplied at invoke time. Kind 0 targets the offline strip. Kinds 1 and 2, and
 * any other value, reach three separate guard chip host entry points.
 */
package fun.harshit.keelbrowser.ui;

// Restart lambda for composables taking a modifier and two ints.
public final class CapturedPairLambda implements r2.e_2 {
    public final int kind;
    /**
     * Passed unchanged as the first argument of every target.
     */
    public final g0.q_2 group;
    public final int first;
    public final int second;

    /**
     * The trailing int is the kind, not a third value; i and i2 become first and second.
     */
    public CapturedPairLambda(g0.q_2 modifier, int i, int i2, int i3) {
        this.kind = i3;
        this.group = modifier;
        this.first = i;
        this.second = i2;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        U.m_2 composer = (U.m_2) composerArg;
        // Unboxing throws NullPointerException if the changed argument is null, before any target
        // runs.
        int changed = (Integer) changedArg;
        switch (kind) {
            case 0: {
                int i = this.first;
                int i2 = this.second;
                return BrowserPartsKt.updateOfflineStrip(group, i, i2, composer, changed);
            }
            case 1: {
                int iChanged = this.first;
                int iChanged2 = this.second;
                return GuardUiKt.restartGuardChipHost(group, iChanged, iChanged2, composer, changed);
            }
            case 2: {
                int iChanged = this.first;
                int iChanged2 = this.second;
                return GuardUiKt.refreshGuardChipHost(group, iChanged, iChanged2, composer, changed);
            }
            // Kind 3 and any value above it or below 0 end up here.
            default: {
                int iChanged = this.first;
                int iChanged2 = this.second;
                return GuardUiKt.recomposeGuardChipHost(group, iChanged, iChanged2, composer, changed);
            }
        }
    }
}
