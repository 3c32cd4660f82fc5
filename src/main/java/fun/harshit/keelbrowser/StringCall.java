/*
 * Zero-argument call that binds one string and passes it, by kind, to bookmarkRemoveResult, to
 * setVpnMode, or for any other kind to openSearchTab.
 */
package fun.harshit.keelbrowser;

import functions.Function0;

public final class StringCall implements Function0 {
    public final int kind;
    public final String text;

    public StringCall(String str, int kind) {
        this.kind = kind;
        this.text = str;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return BrowserTools.bookmarkRemoveResult(this.text);
            case 1:
                return BrowserTools.setVpnMode(this.text);
            default:
                return BrowserTools.openSearchTab(this.text);
        }
    }
}
