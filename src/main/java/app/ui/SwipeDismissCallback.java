/*
 * One-argument callback with two kinds. Kind 0 takes an R.s1_2 value and picks the message in
 * firstState or secondState by its ordinal. When a message is present, it plays haptic feedback,
 * runs the message's callbacks and forwards its label to the ActionCallbacks host, then returns
 * whether the event counts as handled. Kind 1 passes its captured list, index, ArrayList and
 * action, plus the incoming D.z, to TabSwitcherKt.buildTabSections.
 */
package app.ui;

import android.os.Build;
import android.view.View;

import fun.harshit.keelbrowser.ui.TabSwitcherKt;

import java.util.ArrayList;
import java.util.List;

public final class SwipeDismissCallback implements r2.c_2 {
    public final int kind;
    public final Object view;
    public final Object host;
    public final boolean enabled;
    public final Object firstState;
    public final Object secondState;
    public SwipeDismissCallback(View view, ActionCallbacks actionCallbacks, boolean enabled, U.f0_2 firstState, U.f0_2 secondState) {
        this.kind = 0;
        this.view = view;
        this.host = actionCallbacks;
        this.enabled = enabled;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    public SwipeDismissCallback(boolean enabled, List list, Integer index, ArrayList arrayList, r2.a_2 action) {
        this.kind = 1;
        this.enabled = enabled;
        this.view = list;
        this.host = index;
        this.firstState = arrayList;
        this.secondState = action;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                int ordinal = ((R.s1_2) obj).ordinal();
                ActionMessage actionMessage = null;
                // Ordinal 0 reads firstState, 1 reads secondState, and any other ordinal leaves no
                // message.
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        actionMessage = (ActionMessage) ((U.f0_2) this.secondState).getValue();
                    }
                } else {
                    actionMessage = (ActionMessage) ((U.f0_2) this.firstState).getValue();
                }
                boolean handled = true;
                if (actionMessage != null) {
                    // Feedback uses constant 16 on API 30 and above and 6 below. A failed read
                    // goes through E_2.y, and an e2.l_2 result counts as enabled.
                    Object haptics;
                    try {
                        haptics = App.get().settings.haptics;
                    } catch (Throwable e) {
                        haptics = androidx.fragment.app.E_2.y(e);
                    }
                    // haptics stay on when the setting cannot be read
                    if (((Boolean) (haptics instanceof e2.l_2 ? Boolean.TRUE : haptics)).booleanValue()) {
                        ((View) this.view).performHapticFeedback(Build.VERSION.SDK_INT >= 30 ? 16 : 6);
                    }
                    actionMessage.onShown.invoke();
                    String label = actionMessage.label;
                    ActionCallbacks actionCallbacks = (ActionCallbacks) this.host;
                    // With both label and onAction set, onSimpleRequest is called. A label alone
                    // calls onRequest with two nulls, and no label skips the host.
                    if (label == null || actionMessage.onAction == null) {
                        if (label != null) {
                            actionCallbacks.onRequest(label, null, null);
                        }
                    } else {
                        actionCallbacks.onSimpleRequest(label, actionMessage.onAction);
                    }
                    // With a message present, the result is true unless enabled is set. For
                    // example, enabled true yields false, but the callbacks above still run.
                    if (this.enabled) {
                        handled = false;
                    }
                } else {
                    // No message for this ordinal reports false, and no feedback or callbacks run.
                    handled = false;
                }
                return Boolean.valueOf(handled);
            default:
                D.z profileState = (D.z) obj;
                return TabSwitcherKt.buildTabSections(this.enabled, (List) this.view, (Integer) this.host, (ArrayList) this.firstState, (r2.a_2) this.secondState, profileState);
        }
    }
}
