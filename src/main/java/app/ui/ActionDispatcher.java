/*
 * Runs one of nine fixed actions, chosen by an integer kind, on a single stored target. invoke()
 * casts the target to the type that action expects and returns whatever the action returns. A
 * target of the wrong type for its kind fails with ClassCastException only when invoke() is
 * called.
 */
package app.ui;

import android.webkit.WebView;

import fun.harshit.keelbrowser.BrowserTools;
import fun.harshit.keelbrowser.MainActivity;
import fun.harshit.keelbrowser.data.BrowserData;
import fun.harshit.keelbrowser.data.ClearSpec;
import fun.harshit.keelbrowser.guard.BlockEngine;
import fun.harshit.keelbrowser.guard.BlockOps;
import fun.harshit.keelbrowser.guard.BlockedEntry;

import kotlinx.serialization.descriptors.SerialDescriptorImpl;

public final class ActionDispatcher implements r2.a_2 {
    /**
     * Selects the branch in invoke(): 0 to 7 map to their own cases, and every other value, 8
     * included, falls to the default branch.
     */
    public final int kind;
    public final Object target;
    public ActionDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((ExpandedStateHolder) this.target).expandedState.setValue(Boolean.TRUE);
                return lang.F_2.a;
            case 1:
                CharSequence charSequence = (CharSequence) ((DelegatingAction) this.target).invoke();
                // When v0 returns true for the supplied sequence, the fixed text "unknown" is
                // returned instead, so this branch always yields a String.
                if (z2.t_2.v0(charSequence)) {
                    charSequence = "unknown";
                }
                return (String) charSequence;
            case 2:
                return BlockEngine.allowEntry((BlockedEntry) this.target);
            case 3:
                return BlockEngine.unblockEntry((BlockOps.Added.Ok) this.target);
            case 4:
                return BrowserTools.clearDataResult((ClearSpec) this.target);
            case 5:
                return BrowserTools.screenshotFile((WebView) this.target);
            case 6:
                return MainActivity.recreateActivity((MainActivity) this.target);
            case 7:
                return BrowserData.encodeSites((X.d_2) this.target);
            default:
                return SerialDescriptorImpl.a((SerialDescriptorImpl) this.target);
        }
    }
}
