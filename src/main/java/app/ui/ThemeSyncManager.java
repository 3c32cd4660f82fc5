/*
 * Keeps one shared handle on the theme preferences, restores saved theme JSON into AppState once
 * per process, and starts a background sync thread. getThemeHolder lazily builds the handle,
 * restoreFromPrefs reads from it, and startSync calls both before launching the thread, so on a
 * first call the restore happens before syncing begins.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import app.sync.CompositionScope;
import app.sync.SyncRunnable;
import app.util.Holder;

public final class ThemeSyncManager {
    public static volatile CompositionScope themeHolder;
    public static final ThemeSyncManager INSTANCE = new ThemeSyncManager();
    public static volatile boolean synced = false;

    public final void restoreFromPrefs(Context context) {
        // The flag is set before reading, so even a read that fails counts as done and is not
        // retried.
        if (synced) return;
        synced = true;
        CompositionScope holder = getThemeHolder(context);
        Holder prefsHolder = (Holder) holder.store;
        prefsHolder.getClass();
        Object value;
        try {
            // A missing "json" key gives null, and a throw also ends as null below, so loadJson
            // must cope with null.
            value = ((SharedPreferences) prefsHolder.value).getString("json", null);
        } catch (Throwable error) {
            value = kotlin.ResultKt.createFailure(error);
        }
        if (value instanceof kotlin.Result.Failure) {
            value = null;
        }
        AppState.loadJson((String) value);
    }

    public final void startSync(Context context) {
        CompositionScope holder = getThemeHolder(context);
        restoreFromPrefs(context);
        // Each call starts another thread, even though the restore above runs only once; as a
        // daemon it does not hold the JVM open.
        Thread thread = new Thread(new SyncRunnable(7, holder));
        thread.setDaemon(true);
        thread.setName("theme-sync");
        thread.start();
    }

    public final CompositionScope getThemeHolder(Context context) {
        // Double-checked locking: the volatile field is read once without the lock and again
        // inside it, so concurrent first callers build only one holder.
        CompositionScope holder = themeHolder;
        if (holder == null) {
            synchronized (this) {
                holder = themeHolder;
                if (holder == null) {
                    Holder store = new Holder();
                    // Mode 0 is Context.MODE_PRIVATE; the application context is used so the
                    // holder keeps no activity referenced.
                    store.value = context.getApplicationContext().getSharedPreferences("theme_sync", 0);
                    holder = new CompositionScope();
                    holder.store = store;
                    holder.themeSource = "com.example.companion.theme";
                    holder.appContext = context.getApplicationContext();
                    themeHolder = holder;
                }
            }
        }
        return holder;
    }
}
