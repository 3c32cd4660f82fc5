/*
 * Wraps a click action so that, depending on kind, the view gives haptic feedback before the
 * action runs; in every branch the action runs after the feedback step, whatever the haptics
 * setting.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.E_2;

import lang.ResultFailure;
import lang.Unit;
import app.functions.Function0;

public final class HapticClickAction implements Function0 {
    public final Function0 action;
    public final View view;
    public final int kind;

    public HapticClickAction(View view, Function0 function0, int i) {
        this.kind = i;
        this.view = view;
        this.action = function0;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 1: {
                // Kind 1 defers the feedback entirely to vibrateView, with no settings check here.
                BrowserDialogs.vibrateView(this.view);
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 2:
            case 5: {
                // Kinds 2 and 5 use feedback constant 0, HapticFeedbackConstants.LONG_PRESS, and
                // only when hapticsEnabled reports true.
                if (BrowserDialogs.hapticsEnabled()) {
                    this.view.performHapticFeedback(0);
                }
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 0:
            case 4: {
                // Kinds 0 and 4 use constant 6, HapticFeedbackConstants.CONTEXT_CLICK, under the
                // same check.
                if (BrowserDialogs.hapticsEnabled()) {
                    this.view.performHapticFeedback(6);
                }
                this.action.invoke();
                return Unit.INSTANCE;
            }
            default: {
                Object bool;
                try {
                    // Any other kind, kind 3 included, reads the setting directly and uses
                    // constant 4, HapticFeedbackConstants.CLOCK_TICK; a throw while reading it is
                    // caught.
                    bool = AppState.current().settings.hapticFeedback;
                } catch (Throwable error) {
                    bool = E_2.y(error);
                }
                // haptics stay on when the setting cannot be read
                Boolean failed = Boolean.valueOf(bool instanceof ResultFailure);
                // On failure the value is replaced by Boolean.TRUE; on success the setting itself,
                // which must be a non-null Boolean, decides.
                if (failed.booleanValue()) bool = failed;
                if (((Boolean) bool).booleanValue()) {
                    this.view.performHapticFeedback(4);
                }
                this.action.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
