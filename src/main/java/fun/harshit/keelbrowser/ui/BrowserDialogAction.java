/*
 * Packs the arguments of one of three deferred calls into one object whose two-argument invoke
 * replays them: mode 0 goes to BrowserRootKt.rerenderOmnibox, mode 1 to
 * BrowserRootKt.recomposeOmnibox, and any other mode to f1_2.D. The nine-argument constructor
 * takes its mode from its last argument and stores a Tab plus omnibox callbacks. The
 * eight-argument constructor always sets mode 2 and stores strings and callbacks for f1_2.D.
 * Fields are typed Object or shared so that both layouts fit, and invoke casts them back per mode,
 * so what a field holds depends on mode.
 */
package fun.harshit.keelbrowser.ui;

import app.ui.f1_2;
import lang.F_2;
import fun.harshit.keelbrowser.tabs.Tab;
import g0.q_2;
import r2.a_2;
import r2.c_2;
import r2.e_2;
import T0.H_2;
import U.m_2;
import U.d_2;

public final class BrowserDialogAction implements e_2 {
    /**
     * 0 or 1 selects an omnibox call; the eight-argument constructor fixes it at 2, which invoke
     * handles in its default branch.
     */
    public final int mode;

    public final Object subject;

    public final boolean enabled;

    public final Object extra;

    public final q_2 state;

    public final Object target;

    public final Object label;

    public final a_2 action;

    public final int index;

    /**
     * Builds the mode-2 layout: subject, target and label hold Strings, extra holds a second a_2,
     * and index carries the int that invoke ORs with 1 before passing it through d_2.W.
     */
    public BrowserDialogAction(String close, q_2 icon, a_2 confirm, a_2 dismiss, String title, String message, boolean confirmTitle, int changed) {
        this.mode = 2;
        this.subject = close;
        this.state = icon;
        this.action = confirm;
        this.extra = dismiss;
        this.target = title;
        this.label = message;
        this.enabled = confirmTitle;
        this.index = changed;
    }

    /**
     * Builds the omnibox layout; the final argument becomes mode and should be 0 or 1, since any
     * other value reaches the default branch, whose cast of subject to String fails on a Tab.
     */
    public BrowserDialogAction(Tab tab, boolean target, H_2 label, q_2 action, c_2 extra, c_2 index, a_2 mode, int url, int subject) {
        this.mode = subject;
        this.subject = tab;
        this.enabled = target;
        this.extra = label;
        this.state = action;
        this.target = extra;
        this.label = index;
        this.action = mode;
        this.index = url;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Object object = composerArg;
        // The second argument must be a Number; in modes 0 and 1 its int value is forwarded
        // unchanged.
        int changed = ((Number) changedArg).intValue();
        switch (mode) {
            case 0 -> {
                Tab tab = (Tab) subject;
                boolean target = enabled;
                H_2 label = (H_2) extra;
                q_2 action = state;
                c_2 onInvoke = (c_2) this.target;
                c_2 onEvent = (c_2) this.label;
                a_2 onDraw = this.action;
                int onDispose = index;
                return BrowserRootKt.rerenderOmnibox(tab, target, label, action, onInvoke, onEvent, onDraw, onDispose, (m_2) object, changed);
            }
            case 1 -> {
                Tab tab = (Tab) subject;
                boolean target = enabled;
                H_2 label = (H_2) extra;
                q_2 action = state;
                c_2 onInvoke = (c_2) this.target;
                c_2 onEvent = (c_2) this.label;
                a_2 onDraw = this.action;
                int onDispose = index;
                return BrowserRootKt.recomposeOmnibox(tab, target, label, action, onInvoke, onEvent, onDraw, onDispose, (m_2) object, changed);
            }
            default -> {
                // Only this branch alters the flags: bit 0 is forced on, so index 4 becomes 5,
                // before d_2.W derives the value handed to f1_2.D.
                int changedFlags = d_2.W(index | 1);
                String target = (String) label;
                f1_2.D((String) subject, state, action, (a_2) extra, (String) this.target, target, enabled, (m_2) object, changedFlags);
                // f1_2.D's own result is dropped and F_2.a is returned in its place.
                return F_2.a;
            }
        }
    }
}
