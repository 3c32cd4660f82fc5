/*
 * Zero-argument call that holds only a kind and, when invoked, runs the one parameterless helper
 * that kind selects, returning its result. Kinds 0 to 10 call BrowserTools, 11 and 12 the filter
 * classes, 13 to 22 BrowserSync, and 23 to 27 SyncRuntime. Kind 28 and every other value go to
 * JsonElementSerializer.
 */
package fun.harshit.keelbrowser;

import fun.harshit.keelbrowser.filters.BuiltinFilters;
import fun.harshit.keelbrowser.filters.Filters;
import fun.harshit.keelbrowser.sync.BrowserSync;
import fun.harshit.keelbrowser.sync.SyncRuntime;

import functions.Function0;

import kotlinx.serialization.json.JsonElementSerializer;

public final class IndexedCall implements Function0 {
    /**
     * No argument is stored, so every instance with the same kind calls the same helper each time
     * it is invoked.
     */
    public final int kind;

    public IndexedCall(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // The switch is the only logic here. Renumbering these cases changes which helper every
        // existing instance of a kind reaches.
        switch (this.kind) {
            case 0:
                return BrowserTools.readSuggestions();
            case 1:
                return BrowserTools.readAutoGroup();
            case 2:
                return BrowserTools.readPluginsOn();
            case 3:
                return BrowserTools.readHttpsOnly();
            case 4:
                return BrowserTools.tabLineList();
            case 5:
                return BrowserTools.tabLines();
            case 6:
                return BrowserTools.readThirdPartyCookies();
            case 7:
                return BrowserTools.readGpc();
            case 8:
                return BrowserTools.readClearOnExit();
            case 9:
                return BrowserTools.readStripTracking();
            case 10:
                return BrowserTools.reopenTabResult();
            case 11:
                return BuiltinFilters.builtinIndex();
            case 12:
                return Filters.sharedClient();
            case 13:
                return BrowserSync.memory();
            case 14:
                return BrowserSync.tabsChangedAction();
            case 15:
                return BrowserSync.startSources();
            case 16:
                return BrowserSync.sendTabsAction();
            case 17:
                return BrowserSync.historyEntries();
            case 18:
                return BrowserSync.openTabs();
            case 19:
                return BrowserSync.bookmarkEntries();
            case 20:
                return BrowserSync.downloadEntries();
            case 21:
                return BrowserSync.sortedSites();
            case 22:
                return BrowserSync.groupEntries();
            case 23:
                return SyncRuntime.runResolve();
            case 24:
                return SyncRuntime.getSources();
            case 25:
                return SyncRuntime.createStore();
            case 26:
                return SyncRuntime.createBackfill();
            case 27:
                return SyncRuntime.noop();
            case 28:
                return JsonElementSerializer.b();
            // Kind 29 and any kind outside 0 to 28 end here and call c. Only kind 28 calls b.
            default:
                return JsonElementSerializer.c();
        }
    }
}
