/*
 * Zero-argument call that pairs a target object with a boolean and, by kind, passes both to one of
 * five helpers, returning that helper's result. The target is cast to the type the chosen helper
 * needs, so a non-null target of the wrong type throws ClassCastException when invoked.
 */
package fun.harshit.keelbrowser;

import android.content.Context;

import fun.harshit.keelbrowser.data.Bookmark;
import fun.harshit.keelbrowser.sync.BrowserSync;
import fun.harshit.keelbrowser.tabs.Tab;
import fun.harshit.keelbrowser.ui.BrowserRootKt;
import fun.harshit.keelbrowser.web.Agent;

import functions.Function0;

import kotlinx.serialization.json.JsonObject;

public final class FlaggedCall implements Function0 {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public FlaggedCall(Object obj, boolean z2, int kind) {
        this.kind = kind;
        this.target = obj;
        this.flag = z2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return BrowserTools.filtersResult(this.flag, (JsonObject) this.target);
            case 1:
                return BrowserTools.collapseGroup((String) this.target, this.flag);
            case 2:
                return BrowserSync.bookmarkAction(this.flag, (Bookmark) this.target);
            case 3:
                return BrowserRootKt.applyScreenSecurity((Context) this.target, this.flag);
            default:
                // Kind 4 and any kind outside 0 to 3 treat the target as a Tab.
                return Agent.historyStep((Tab) this.target, this.flag);
        }
    }

    /**
     * Stores the same three fields as the other constructor with the first two parameters swapped.
     * The two constructors give equal objects for equal values.
     */
    public FlaggedCall(boolean z2, Object obj, int kind) {
        this.kind = kind;
        this.flag = z2;
        this.target = obj;
    }
}
