/*
 * Runnable that captures a MainActivity and a Uri for later handling. Kind 0 passes both to
 * applyUri, and any other kind passes them to handleUri.
 */
package fun.harshit.keelbrowser;

import android.net.Uri;

public final class MainUriRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final Uri uri;

    public MainUriRunnable(MainActivity mainActivity, Uri uri, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.uri = uri;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity.applyUri(this.activity, this.uri);
                return;
            default:
                MainActivity.handleUri(this.activity, this.uri);
                return;
        }
    }
}
