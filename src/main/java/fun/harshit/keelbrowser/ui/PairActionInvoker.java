/*
 * Stores two U.f0_2 values and, on invoke(), passes them as (first, second) to one of three static
 * actions selected by kind.
 */
package fun.harshit.keelbrowser.ui;

/** Lambda shared by several call sites; {@code kind} picks the body to run. */
public final class PairActionInvoker implements r2.a_2 {

    public final int kind;
    public final U.f0_2 first;
    public final U.f0_2 second;

    /**
     * Here kind comes first. Kind 0 runs confirmFavorite, 1 runs fetchAndCloseLink, and 2 or any
     * other unmatched value runs stagePastedText.
     */
    public PairActionInvoker(int kind, U.f0_2 first, U.f0_2 second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return fun.harshit.keelbrowser.ui.DialogsKt.confirmFavorite(first, second);
            case 1: return fun.harshit.keelbrowser.ui.PluginsUiKt.fetchAndCloseLink(first, second);
            default: return fun.harshit.keelbrowser.ui.PluginsUiKt.stagePastedText(first, second);
        }
    }
}
