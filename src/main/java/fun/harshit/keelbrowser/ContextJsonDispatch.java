/*
 * Two-argument function that forwards a Context and a JsonObject to one BrowserTools tool method
 * and returns that method's result. The method is chosen by the kind given at construction. Kinds
 * 0 to 21 each map to one tool, and every other value falls through to resolveTabTool.
 */
package fun.harshit.keelbrowser;

import android.content.Context;

import functions.TwoArgFunction;

import kotlinx.serialization.json.JsonObject;

public final class ContextJsonDispatch implements TwoArgFunction {
    /**
     * Read only in invoke and never reassigned, so a given instance always calls the same tool.
     */
    public final int kind;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both arguments are cast before the call. A non-null argument that is not a Context or
        // not a JsonObject throws ClassCastException, while null passes the cast and reaches the
        // tool as null.
        switch (this.kind) {
            case 0:
                return BrowserTools.typeTool((Context) obj, (JsonObject) obj2);
            case 1:
                return BrowserTools.selectTool((Context) obj, (JsonObject) obj2);
            case 2:
                return BrowserTools.scrollTool((Context) obj, (JsonObject) obj2);
            case 3:
                return BrowserTools.pressTool((Context) obj, (JsonObject) obj2);
            case 4:
                return BrowserTools.waitTool((Context) obj, (JsonObject) obj2);
            case 5:
                return BrowserTools.navigateUrlTool((Context) obj, (JsonObject) obj2);
            case 6:
                return BrowserTools.backTool((Context) obj, (JsonObject) obj2);
            case 7:
                return BrowserTools.forwardTool((Context) obj, (JsonObject) obj2);
            case 8:
                return BrowserTools.fillLoginTool((Context) obj, (JsonObject) obj2);
            case 9:
                return BrowserTools.setThemeTool((Context) obj, (JsonObject) obj2);
            case 10:
                return BrowserTools.bookmarksTool((Context) obj, (JsonObject) obj2);
            case 11:
                return BrowserTools.addBookmarkTool((Context) obj, (JsonObject) obj2);
            case 12:
                return BrowserTools.removeBookmarkTool((Context) obj, (JsonObject) obj2);
            case 13:
                return BrowserTools.historyTool((Context) obj, (JsonObject) obj2);
            case 14:
                return BrowserTools.downloadsTool((Context) obj, (JsonObject) obj2);
            case 15:
                return BrowserTools.filtersTool((Context) obj, (JsonObject) obj2);
            case 16:
                return BrowserTools.filterStatusTool((Context) obj, (JsonObject) obj2);
            case 17:
                return BrowserTools.settingTool((Context) obj, (JsonObject) obj2);
            case 18:
                return BrowserTools.vpnModeTool((Context) obj, (JsonObject) obj2);
            case 19:
                return BrowserTools.clearDataTool((Context) obj, (JsonObject) obj2);
            case 20:
                return BrowserTools.mediaStatusTool((Context) obj, (JsonObject) obj2);
            case 21:
                return BrowserTools.mediaControlTool((Context) obj, (JsonObject) obj2);
            // Kind 22 lands here, and so does any kind outside 0 to 21, including negative values.
            default:
                return BrowserTools.resolveTabTool((Context) obj, (JsonObject) obj2);
        }
    }

    public ContextJsonDispatch(int kind) {
        this.kind = kind;
    }
}
