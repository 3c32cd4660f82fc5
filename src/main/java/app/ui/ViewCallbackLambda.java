/*
 * Wraps a Boolean callback so the view reacts before onChange receives the new value. Modes 0 and
 * 2, and any other mode except 1, run BrowserDialogs.toggleFeedback on the view with the value.
 * Mode 1 instead performs the view's haptic feedback when the display setting allows it.
 */
package app.ui;

import android.view.View;

import lang.ResultFailure;
import lang.Unit;
import function.OneArgFunction;

public final class ViewCallbackLambda implements OneArgFunction {
    public final int mode;
    public final View view;
    public final OneArgFunction onChange;

    public ViewCallbackLambda(View view, OneArgFunction onChange, int mode) {
        this.mode = mode;
        this.view = view;
        this.onChange = onChange;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                BrowserDialogs.toggleFeedback(this.view, booleanValue);
                this.onChange.invoke(Boolean.valueOf(booleanValue));
                return Unit.INSTANCE;
            case 1:
                Boolean bool = (Boolean) obj;
                // A null Boolean fails here, before any feedback or callback runs.
                bool.getClass();
                Object hapticSetting;
                try {
                    hapticSetting = AppSettings.get().display.hapticFeedback;
                } catch (Throwable e) {
                    // Errors from reading the settings are caught here rather than thrown, so the
                    // callback below still runs.
                    hapticSetting = androidx.fragment.app.E_2.y(e);
                }
                // An unreadable setting counts as enabled
                if ((Boolean) (hapticSetting instanceof ResultFailure ? Boolean.TRUE : hapticSetting)) {
                    this.view.performHapticFeedback(4);
                }
                // onChange runs after the feedback step in every mode and receives the same value
                // that came in.
                this.onChange.invoke(bool);
                return Unit.INSTANCE;
            case 2:
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                BrowserDialogs.toggleFeedback(this.view, booleanValue2);
                this.onChange.invoke(Boolean.valueOf(booleanValue2));
                return Unit.INSTANCE;
            default:
                boolean booleanValue3 = ((Boolean) obj).booleanValue();
                BrowserDialogs.toggleFeedback(this.view, booleanValue3);
                this.onChange.invoke(Boolean.valueOf(booleanValue3));
                return Unit.INSTANCE;
        }
    }
}
