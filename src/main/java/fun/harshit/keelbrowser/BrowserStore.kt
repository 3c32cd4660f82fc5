/*
 * Wraps one private SharedPreferences file behind several alias methods that all funnel into one
 * reader and one writer per value type. String lookups go through read, string stores through
 * write, longs through long and putLong, and booleans through getBoolean.
 */
package `fun`.harshit.keelbrowser

import android.content.Context
import android.content.SharedPreferences

/** The browser's key-value store: one SharedPreferences file. A null string clears its key. */
class BrowserStore(ctx: Context, name: String) {
    val prefs: SharedPreferences = ctx.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun read(key: String): String? = prefs.getString(key, null)
    fun get(key: String): String? = read(key)
    fun string(key: String): String? = read(key)
    fun getString(key: String): String? = read(key)

    fun write(key: String, value: String?) {
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // read straight after write already sees the new value.
        prefs.edit().apply { if (value == null) remove(key) else putString(key, value) }.apply()
    }
    fun put(key: String, value: String?) = write(key, value)
    fun putString(key: String, value: String?) = write(key, value)

    fun long(key: String, def: Long): Long = prefs.getLong(key, def)
    fun getLong(key: String, def: Long): Long = long(key, def)
    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun getBoolean(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)
    fun getBool(key: String, def: Boolean): Boolean = getBoolean(key, def)
}
