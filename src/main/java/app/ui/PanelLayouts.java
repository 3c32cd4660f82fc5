/*
 * Hosts renderPanel, which builds a panel around composable content with an undo snackbar handler.
 * The handler is built from an R.Y0_2 panel state and a coroutine scope, both kept across passes.
 * The handler is passed to sharedScope.a, and the content is wrapped in PanelContent. When the r()
 * result is non-null, a ModifiedContent carrying the same inputs is stored in its d field.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;

public abstract class PanelLayouts {
    /**
     * Built once from DefaultValueProvider(10), and shared by every renderPanel call.
     */
    public static final U.l1_2 sharedScope;

    static {
        DefaultValueProvider defaultValueProvider = new DefaultValueProvider(10);
        sharedScope = new U.l1_2(defaultValueProvider);
    }

    public static final void renderPanel(Modifier modifier, float f, Function2 function2, Composer composer, int i) {
        U.q_2 composerImpl = (U.q_2) composer;
        composerImpl.T(-763823595);
        // Bits 54 are forced on. When bits 384 are clear in the input, 256 or 128 is added
        // according to h on the content.
        int i2 = i | 54;
        if ((i & 384) == 0) {
            i2 |= composerImpl.h(function2) ? 256 : 128;
        }
        // Worked case: i = 0 gives 54. If h returns true, 310 & 147 = 18 and the panel renders; if
        // h returns false, 182 & 147 = 146, which calls L when x() is true.
        if ((i2 & 147) == 146 && composerImpl.x()) {
            composerImpl.L();
        } else {
            // modifier and width always fall back to their defaults here
            modifier = Modifier.Companion;
            f = 0;
            composerImpl.R(1654284217);
            Object rememberedValue = composerImpl.G();
            Composer.Companion.getClass();
            U.X_2 empty = U.l_2.b;
            if (rememberedValue == empty) {
                rememberedValue = new R.Y0_2();
                composerImpl.b0(rememberedValue);
            }
            R.Y0_2 panelState = (R.Y0_2) rememberedValue;
            composerImpl.p(false);
            Object rememberedValue2 = composerImpl.G();
            if (rememberedValue2 == empty) {
                H2.c_2 rememberCoroutineScope = U.d_2.y(composerImpl);
                U.y_2 scopeHolder = new U.y_2(rememberCoroutineScope);
                composerImpl.b0(scopeHolder);
                rememberedValue2 = scopeHolder;
            }
            H2.c_2 coroutineScope = ((U.y_2) rememberedValue2).c;
            composerImpl.R(1654287115);
            // The handler is rebuilt when f reports true for the scope, even though the panel
            // state it also captures is not checked.
            boolean changedInstance = composerImpl.f(coroutineScope);
            Object rememberedValue3 = composerImpl.G();
            if (changedInstance || rememberedValue3 == empty) {
                rememberedValue3 = new UndoSnackbarHandler(panelState, coroutineScope);
                composerImpl.b0(rememberedValue3);
            }
            UndoSnackbarHandler undoSnackbarHandler = (UndoSnackbarHandler) rememberedValue3;
            composerImpl.p(false);
            // 56 is passed as the final int, and the content is wrapped by c0.h_2.c with the int
            // 531152213.
            U.d_2.a(sharedScope.a(undoSnackbarHandler), c0.h_2.c(531152213, new PanelContent(modifier, function2, panelState, f), composerImpl), composerImpl, 56);
        }
        U.B0 endRestartGroup = composerImpl.r();
        if (endRestartGroup != null) {
            // On the rendering path, modifier and f have already been reset, so ModifiedContent
            // captures Modifier.Companion and 0, along with the caller's original i rather than
            // i2.
            endRestartGroup.d = new ModifiedContent(modifier, f, function2, i);
        }
    }
}
