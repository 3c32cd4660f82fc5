/*
 * Zero-argument call binding a string and a JsonObject. Kind 0 passes both to
 * BrowserTools.deleteGroup, and any other kind passes them to BrowserTools.openTab, returning that
 * result.
 */
package fun.harshit.keelbrowser;

import functions.Function0;

import kotlinx.serialization.json.JsonObject;

public final class StringJsonCall implements Function0 {
    public final int kind;
    public final String text;
    public final JsonObject args;

    public StringJsonCall(String str, JsonObject jsonObject, int kind) {
        this.kind = kind;
        this.text = str;
        this.args = jsonObject;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return BrowserTools.deleteGroup(this.text, this.args);
            default:
                return BrowserTools.openTab(this.text, this.args);
        }
    }
}
