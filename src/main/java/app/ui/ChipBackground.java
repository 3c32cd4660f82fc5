/*
 * Turns a Modifier into one that carries a chip indicator, drawn by IndicatorDrawLambda from a
 * float animation state. It takes two values from the composer: the String that k returns for
 * LocalProviders.tabLocal and the Boolean it returns for sheetLocal. From these it decides whether
 * the state starts at 1.0 or 0.0. PulseLambda is handed to U.d_2.e with that decision, the chip
 * color, the enabled flag and the tab string. The starting flag and the state are built only when
 * G yields the empty marker. Each lambda is rebuilt whenever the checks on its own inputs report
 * true.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import java.util.HashSet;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ChipBackground implements Function3 {
    public final long color;
    public final boolean enabled;
    public final boolean pressed;
    public final float padding;

    public ChipBackground(long color, boolean enabled, boolean pressed, float f) {
        this.color = color;
        this.enabled = enabled;
        this.pressed = pressed;
        this.padding = f;
    }

    @Override
    public final Object invoke(Object object, Object object2, Object object3) {
        final Modifier modifier = (Modifier) object;
        Composer composer = (Composer) object2;
        ((Number) object3).intValue();
        U.q_2 composerImpl = (U.q_2) composer;
        composerImpl.R(12323071);
        final String str = (String) composerImpl.k(LocalProviders.tabLocal);
        final boolean z2 = ((Boolean) composerImpl.k(LocalProviders.sheetLocal)).booleanValue();
        composerImpl.R(-1118489220);
        Object rememberedValue = composerImpl.G();
        Composer.Companion.getClass();
        U.X_2 empty = U.l_2.b;
        // The starting flag is computed only when G yields the shared U.l_2.b marker; otherwise
        // whatever G yields is read back as the flag.
        if (rememberedValue == empty) {
            if (!z2) {
                v.A_2 colors = ProgressHolder.colors;
                // With animations disabled, or with the chip pressed while power save is on, the
                // flag is true whatever the tab string is.
                if (AnimationSettings.isAnimationDisabled() || (this.pressed && AnimationSettings.isPowerSaveEnabled())) {
                    rememberedValue = Boolean.TRUE;
                } else {
                    HashSet keys = ActiveKeys.keys;
                    // The flag is true only for a non-empty tab string that is present in
                    // ActiveKeys.keys; a zero-length string short-circuits to false without a set
                    // lookup.
                    rememberedValue = Boolean.valueOf((str.length() <= 0 || !ActiveKeys.keys.contains(str)) ? false : true);
                }
            } else {
                rememberedValue = Boolean.TRUE;
            }
            composerImpl.b0(rememberedValue);
        }
        boolean booleanValue = ((Boolean) rememberedValue).booleanValue();
        composerImpl.p(false);
        composerImpl.R(-1118485566);
        Object rememberedValue2 = composerImpl.G();
        if (rememberedValue2 == empty) {
            // The animation state starts at 1.0 when the flag is true and at 0.0 otherwise, so a
            // chip on an active tab starts fully shown.
            rememberedValue2 = v.d_2.a(booleanValue ? 1.0f : 0.0f);
            composerImpl.b0(rememberedValue2);
        }
        final v.c_2 animatedFloat = (v.c_2) rememberedValue2;
        composerImpl.p(false);
        // The padding is passed to D on the object that k returns for F0.G0.f. The result feeds
        // IndicatorDrawLambda and its c check below.
        final float paddingPx = ((Z0.c_2) composerImpl.k(F0.G0.f)).D(this.padding);
        Unit unit = Unit.INSTANCE;
        composerImpl.R(-1118481207);
        final boolean z3 = this.enabled;
        final long j = this.color;
        // The non-short-circuit | makes all four checks run, even after one of them has returned
        // true.
        boolean changed = composerImpl.e(j) | composerImpl.h(animatedFloat) | composerImpl.g(z3) | composerImpl.f(str);
        Object rememberedValue3 = composerImpl.G();
        if (changed || rememberedValue3 == empty) {
            // The starting flag is captured here but is not one of the checked inputs, so it alone
            // never causes a new PulseLambda.
            rememberedValue3 = new PulseLambda(booleanValue, j, animatedFloat, z3, str, null);
            composerImpl.b0(rememberedValue3);
        }
        Function2 function2 = (Function2) rememberedValue3;
        composerImpl.p(false);
        // PulseLambda is handed to U.d_2.e with Unit.INSTANCE as the first argument.
        U.d_2.e(composerImpl, unit, function2);
        composerImpl.R(-1118473769);
        boolean changed2 = composerImpl.h(animatedFloat) | composerImpl.c(paddingPx);
        Object rememberedValue4 = composerImpl.G();
        if (changed2 || rememberedValue4 == empty) {
            rememberedValue4 = new IndicatorDrawLambda(animatedFloat, paddingPx);
            composerImpl.b0(rememberedValue4);
        }
        Function1 function1 = (Function1) rememberedValue4;
        composerImpl.p(false);
        Modifier a = androidx.compose.ui.graphics.a_2.a(modifier, function1);
        composerImpl.p(false);
        return a;
    }
}
