/*
 * Packs a size, a target and a flags int, and when called with two arguments forwards them with
 * the captured values to one of two static functions chosen by kind.
 */
package fun.harshit.keelbrowser.ui;

/** Lambda shared by several call sites; {@code kind} picks the body to run. */
public final class SettingsSectionInvoker implements r2.e_2 {

    public final int kind;
    public final float size;
    /**
     * Typed as Object because the two constructors store different types; invoke() casts it back
     * according to kind.
     */
    public final Object target;
    public final int flags;

    /**
     * Sets kind 0 and stores an r2.f_2 target, which case 0 later casts back to r2.f_2.
     */
    public SettingsSectionInvoker(float size, r2.f_2 target, int flags) {
        this.kind = 0;
        this.size = size;
        this.target = target;
        this.flags = flags;
    }

    /**
     * Sets kind 1 and stores a SettingsCat. Kind and target type are paired here, so the casts in
     * invoke() always match.
     */
    public SettingsSectionInvoker(fun.harshit.keelbrowser.ui.SettingsCat target, float size, int flags) {
        this.kind = 1;
        this.target = target;
        this.size = size;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (kind) {
            case 0: {
                float recomposeS = this.size;
                r2.f_2 recomposeSPage = (r2.f_2) this.target;
                int recomposeSPageArg = this.flags;
                U.m_2 composer = (U.m_2) p0;
                // Unboxing p1 throws NullPointerException when it is null, and a non-Integer
                // throws ClassCastException.
                int i = (Integer) p1;
                return fun.harshit.keelbrowser.ui.SettingsKitKt.recomposeSPage(recomposeS, recomposeSPage, recomposeSPageArg, composer, i);
            }
            default: {
                // The argument order differs from case 0: the SettingsCat goes first, then size
                // and flags.
                fun.harshit.keelbrowser.ui.SettingsCat invokeSettingsPageCat = (fun.harshit.keelbrowser.ui.SettingsCat) this.target;
                float invokeSettingsPageS = this.size;
                int invokeSettingsPageArg = this.flags;
                U.m_2 composer = (U.m_2) p0;
                int i = (Integer) p1;
                return fun.harshit.keelbrowser.ui.SettingsUiKt.invokeSettingsPage(invokeSettingsPageCat, invokeSettingsPageS, invokeSettingsPageArg, composer, i);
            }
        }
    }
}
