package app.sync;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import app.ui.AppState;
import app.util.Holder;

/**
 * The "theme-sync" thread's body (kind 7): asks the companion app for its theme, a palette as JSON,
 * applies it and keeps it in the prefs that the next start restores.
 */
public final class SyncRunnable implements Runnable {
    public final int kind;
    public final CompositionScope holder;

    public SyncRunnable(int kind, CompositionScope holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void run() {
        String json;
        try {
            Bundle out = holder.appContext.getContentResolver().call(Uri.parse("content://" + holder.themeSource), "theme", null, null);
            json = out != null ? out.getString("json") : null;
            if (json == null) return;
            AppState.loadJson(json);
        } catch (Throwable error) {
            // The companion app is not installed, refused the call or gave no readable palette.
            return;
        }
        ((SharedPreferences) ((Holder) holder.store).value).edit().putString("json", json).apply();
    }
}
