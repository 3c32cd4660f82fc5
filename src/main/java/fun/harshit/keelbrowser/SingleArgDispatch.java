/*
 * One-argument function that casts its argument to the type the chosen helper expects and returns
 * that helper's result; the helper is picked by the kind given at construction. Kinds 0 to 3 and 5
 * to 7 take a Boolean. Kinds 12 to 17, 20, 22 and 23 take a JsonBuilder and call that class's
 * configureJson. The remaining kinds take a String, Tab, HistoryItem, Tool, Map, Map.Entry,
 * RegexMatch or Bookmark.
 */
package fun.harshit.keelbrowser;

import fun.harshit.keelbrowser.data.Bookmark;
import fun.harshit.keelbrowser.data.BookmarkIo;
import fun.harshit.keelbrowser.data.BrowserData;
import fun.harshit.keelbrowser.data.Engines;
import fun.harshit.keelbrowser.data.HistoryItem;
import fun.harshit.keelbrowser.data.Shortcuts;
import fun.harshit.keelbrowser.data.TopSites;
import fun.harshit.keelbrowser.filters.FilterParser;
import fun.harshit.keelbrowser.media.MediaBridge;
import fun.harshit.keelbrowser.media.MediaJs;
import fun.harshit.keelbrowser.media.MediaMsg;
import fun.harshit.keelbrowser.plugins.PluginJs;
import fun.harshit.keelbrowser.plugins.PluginParser;
import fun.harshit.keelbrowser.plugins.Plugins;
import fun.harshit.keelbrowser.plugins.UrlMatch;
import fun.harshit.keelbrowser.sync.BrowserEvents;
import fun.harshit.keelbrowser.sync.BrowserSync;
import fun.harshit.keelbrowser.tabs.Tab;

import functions.OneArgFunction;

import java.util.Map;

import kotlinx.serialization.json.JsonBuilder;

import text.RegexMatch;

public final class SingleArgDispatch implements OneArgFunction {
    /**
     * Read only in invoke and never reassigned, so one instance always reaches the same helper.
     */
    public final int kind;

    public SingleArgDispatch(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each cast happens before its call. A non-null argument of the wrong type for the kind
        // throws ClassCastException, while null passes the cast and reaches the helper as null.
        switch (this.kind) {
            case 0:
                return BrowserTools.setSuggestions((Boolean) obj);
            case 1:
                return BrowserTools.setAutoGroup((Boolean) obj);
            case 2:
                return BrowserTools.setPluginsOn((Boolean) obj);
            case 3:
                return BrowserTools.setHttpsOnly((Boolean) obj);
            case 4:
                return BrowserTools.identity((String) obj);
            case 5:
                return BrowserTools.setThirdPartyCookies((Boolean) obj);
            case 6:
                return BrowserTools.setGpc((Boolean) obj);
            case 7:
                return BrowserTools.setClearOnExit((Boolean) obj);
            case 8:
                return BrowserTools.historyLine((HistoryItem) obj);
            case 9:
                return BrowserTools.duplicateResult((Tab) obj);
            case 10:
                return MainActivity.mapText((String) obj);
            case 11:
                return ToolKit.describeTool((Tool) obj);
            // From here through kind 17, each case passes the same JsonBuilder to a different
            // class's configureJson. Only the kind decides which class's configureJson runs.
            case 12:
                return BookmarkIo.configureJson((JsonBuilder) obj);
            case 13:
                return BrowserData.configureJson((JsonBuilder) obj);
            case 14:
                return Engines.configureJson((JsonBuilder) obj);
            case 15:
                return Shortcuts.configureJson((JsonBuilder) obj);
            case 16:
                return TopSites.configureJson((JsonBuilder) obj);
            case 17:
                return FilterParser.configureJson((JsonBuilder) obj);
            case 18:
                // Kind 18 takes a whole Map, while kind 19 takes a single Map.Entry, so passing a
                // Map to kind 19 fails the cast.
                return MediaBridge.notificationPermissionResult((Map) obj);
            case 19:
                return MediaJs.formatOverride((Map.Entry) obj);
            case 20:
                return MediaMsg.configureJson((JsonBuilder) obj);
            case 21:
                return PluginJs.jsLiteral((String) obj);
            case 22:
                return PluginParser.configureJson((JsonBuilder) obj);
            case 23:
                return Plugins.configureJson((JsonBuilder) obj);
            case 24:
                return UrlMatch.escapeSegment((String) obj);
            case 25:
                return BrowserEvents.capturedGroup((RegexMatch) obj);
            case 26:
                return BrowserEvents.redactPair((String) obj);
            case 27:
                return BrowserSync.tabStateEvent((Tab) obj);
            case 28:
                return BrowserSync.historyEvent((HistoryItem) obj);
            // Kind 29 and every kind outside 0 to 28 treat the argument as a Bookmark.
            default:
                return BrowserSync.bookmarkEvent((Bookmark) obj);
        }
    }
}
