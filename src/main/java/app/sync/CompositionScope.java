package app.sync;

import android.content.Context;

/**
 * What the theme sync works with: its prefs (a Holder of SharedPreferences), the companion app's
 * provider authority it asks for the theme, and the application context.
 */
public final class CompositionScope {
    public Object store;
    public String themeSource;
    public Context appContext;
}
