/*
 * Holds a long and an int so invoke can forward them, followed by its arguments cast to m_2 and
 * int, to NewTabKt.shieldsCardContent.
 */
package fun.harshit.keelbrowser.ui;

import U.m_2;
import r2.e_2;

public final class NewTabAction implements e_2 {
    public final long seed;

    public final int slot;

    /**
     * The int first argument is stored in slot and the long second argument in seed.
     */
    public NewTabAction(int flip, long slot) {
        this.seed = slot;
        this.slot = flip;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        m_2 composer = (m_2) composerArg;
        int n = ((Number) changedArg).intValue();
        long ticks = seed;
        return NewTabKt.shieldsCardContent(ticks, slot, composer, n);
    }
}
