/*
 * Shared Function3 bodies, selected by tag. PRIMARY (0) only calls L when its mask test holds.
 * SECONDARY (1) renders a snackbar message, either through Components.Snackbar in preview mode or
 * through R.g1_2.b with theme colors otherwise. TERTIARY (2), and any other tag, wraps the given
 * Modifier with a draw function driven by a float animation state and returns that Modifier. Tags
 * 0 and 1 return Unit. PRIMARY is wrapped by PrimaryAnimation.SPEC.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposeLambda implements Function3 {
    public static final ComposeLambda PRIMARY = new ComposeLambda(0);
    public static final ComposeLambda SECONDARY = new ComposeLambda(1);
    public static final ComposeLambda TERTIARY = new ComposeLambda(2);
    public final int tag;

    public ComposeLambda(int i) {
        this.tag = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        U.q_2 composerImpl;
        Unit unit = Unit.INSTANCE;
        switch (this.tag) {
            case 0:
                Composer composer = (Composer) obj2;
                // L runs only when bit 16 is set and bit 1 is clear within mask 17, and x() is
                // true. For example, 16 qualifies, while 17 leaves the branch doing nothing.
                if ((((Number) obj3).intValue() & 17) == 16 && ((U.q_2) composer).x()) {
                    ((U.q_2) composer).L();
                }
                break;
            case 1:
                R.V0_2 snackbarMessage = (R.V0_2) obj;
                Composer composer2 = (Composer) obj2;
                int intValue = ((Number) obj3).intValue();
                // When bits 2 and 4 are both clear, 4 or 2 is ORed in depending on f. For example,
                // 0 becomes 4 when f returns true and 2 when it returns false.
                if ((intValue & 6) == 0) {
                    composerImpl = (U.q_2) composer2;
                    intValue |= composerImpl.f(snackbarMessage) ? 4 : 2;
                } else {
                    composerImpl = (U.q_2) composer2;
                }
                // Rendering is skipped through L only when the masked value equals 18 and x() is
                // true. For example, 18 & 19 = 18 skips, while 4 & 19 = 4 renders.
                if ((intValue & 19) != 18 || !composerImpl.x()) {
                    // Both paths pass on only intValue & 14; for example, 4 stays 4.
                    if (PreviewMode.isActive()) {
                        composerImpl.R(-2033503902);
                        Components.Snackbar(snackbarMessage, composerImpl, intValue & 14);
                        composerImpl.p(false);
                        break;
                    } else {
                        composerImpl.R(1385925370);
                        // The message is padded by InsetDimens.getInsetD and uses the card shape
                        // plus the current theme's foreground, background and border colors, all
                        // read afresh on each call.
                        R.g1_2.b(snackbarMessage, androidx.compose.foundation.layout.a_2.i(Modifier.Companion, InsetDimens.getInsetD()), false, ThemeShapes.card(), ThemeSpec.current().foreground, ThemeSpec.current().background, ThemeSpec.current().border, 0L, 0L, composerImpl, intValue & 14, 388);
                        composerImpl.p(false);
                        break;
                    }
                } else {
                    composerImpl.L();
                    break;
                }
            default:
                Modifier modifier = (Modifier) obj;
                Composer composer3 = (Composer) obj2;
                ((Number) obj3).intValue();
                U.q_2 composerImpl2 = (U.q_2) composer3;
                composerImpl2.R(-495502286);
                composerImpl2.R(299425734);
                Object rememberedValue = composerImpl2.G();
                Composer.Companion.getClass();
                U.X_2 composerEmpty = U.l_2.b;
                if (rememberedValue == composerEmpty) {
                    v.A_2 colors = ProgressHolder.colors;
                    // The state starts at 1.0 when animations are disabled and at 0.0 otherwise.
                    rememberedValue = v.d_2.a(AnimationSettings.isAnimationDisabled() ? 1.0f : 0.0f);
                    composerImpl2.b0(rememberedValue);
                }
                v.c_2 animatedFloat = (v.c_2) rememberedValue;
                composerImpl2.p(false);
                composerImpl2.R(299428429);
                // AnimateLambda and DispatchLambda3 share this one state. Each is rebuilt when h
                // reports true for the state or when G yields the empty marker.
                boolean changed = composerImpl2.h(animatedFloat);
                Object rememberedValue2 = composerImpl2.G();
                if (changed || rememberedValue2 == composerEmpty) {
                    rememberedValue2 = new AnimateLambda(animatedFloat, null);
                    composerImpl2.b0(rememberedValue2);
                }
                Function2 function2 = (Function2) rememberedValue2;
                composerImpl2.p(false);
                U.d_2.e(composerImpl2, unit, function2);
                composerImpl2.R(299431333);
                boolean changed2 = composerImpl2.h(animatedFloat);
                Object rememberedValue3 = composerImpl2.G();
                if (changed2 || rememberedValue3 == composerEmpty) {
                    rememberedValue3 = new DispatchLambda3(2, animatedFloat);
                    composerImpl2.b0(rememberedValue3);
                }
                Function1 function1 = (Function1) rememberedValue3;
                composerImpl2.p(false);
                Modifier a = androidx.compose.ui.graphics.a_2.a(modifier, function1);
                composerImpl2.p(false);
                return a;
        }
        // Tags 0 and 1 end here with Unit; only the default branch returns a Modifier.
        return unit;
    }
}
