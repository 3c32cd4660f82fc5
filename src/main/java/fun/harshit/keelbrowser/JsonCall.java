/*
 * Zero-argument call that binds one JsonObject of arguments and, by kind, passes it to one of
 * eleven BrowserTools helpers, returning that helper's result.
 */
package fun.harshit.keelbrowser;

import functions.Function0;

import kotlinx.serialization.json.JsonObject;

public final class JsonCall implements Function0 {
    public final int kind;
    public final JsonObject args;

    /**
     * The JsonObject comes first and the kind second. The object reference is stored as given and
     * read only when invoke runs.
     */
    public JsonCall(JsonObject jsonObject, int kind) {
        this.kind = kind;
        this.args = jsonObject;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return BrowserTools.resolveInput(this.args);
            case 1:
                return BrowserTools.closeTabResult(this.args);
            case 2:
                return BrowserTools.pickTabForReader(this.args);
            case 3:
                return BrowserTools.pickTabLookup(this.args);
            case 4:
                return BrowserTools.evalPageTab(this.args);
            case 5:
                return BrowserTools.createGroup(this.args);
            case 6:
                return BrowserTools.pickTabForScreenshot(this.args);
            case 7:
                return BrowserTools.switchTabResult(this.args);
            case 8:
                return BrowserTools.pickTabForRead(this.args);
            case 9:
                return BrowserTools.bookmarkAddResult(this.args);
            // Kind 10 and any kind outside 0 to 9 fall here and call tabInfo.
            default:
                return BrowserTools.tabInfo(this.args);
        }
    }
}
