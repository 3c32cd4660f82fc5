/*
 * Single-argument function that takes a semantics receiver and gives its custom actions a
 * one-element list: a CustomAction titled with the stored label, whose handler is the stored
 * action wrapped in ActionWrapper and so returns true after running it.
 */
package app.ui;

import java.util.List;

public final class ClickAction implements functions.OneArgFunction {
    public final int mode;
    public final String title;
    public final functions.Function0 action;

    public ClickAction(String title, functions.Function0 action, int modeID) {
        this.mode = modeID;
        this.title = title;
        this.action = action;
    }

    @Override
    public final Object invoke(Object receiverArg) {
        lang.Unit unit = lang.Unit.INSTANCE;
        String label = this.title;
        functions.Function0 action = this.action;
        int mode = this.mode;
        // The cast throws ClassCastException when the argument is not a SemanticsReceiver.
        semantics.SemanticsReceiver receiver = (semantics.SemanticsReceiver) receiverArg;
        // Mode 0 passes 0 to ActionWrapper; every other mode takes the default branch and passes
        // 1, and the rest of the work is identical.
        switch (mode) {
            case 0: {
                List listOf = androidx.fragment.app.D_2.J(new semantics.CustomAction(label, new ActionWrapper(action, 0)));
                reflect.KProperty[] properties = semantics.SemanticsPropertyRefs.properties;
                semantics.SemanticsKey customActions = semantics.SemanticsActions.customActions;
                reflect.KProperty property = semantics.SemanticsPropertyRefs.properties[25];
                customActions.set(receiver, listOf);
                return unit;
            }
            default: {
                List listOf2 = androidx.fragment.app.D_2.J(new semantics.CustomAction(label, new ActionWrapper(action, 1)));
                reflect.KProperty[] properties2 = semantics.SemanticsPropertyRefs.properties;
                semantics.SemanticsKey customActions2 = semantics.SemanticsActions.customActions;
                reflect.KProperty property2 = semantics.SemanticsPropertyRefs.properties[25];
                customActions2.set(receiver, listOf2);
                return unit;
            }
        }
    }
}
