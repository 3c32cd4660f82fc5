package `fun`.harshit.keelbrowser.data

import `fun`.harshit.keelbrowser.BrowserEnv
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.reflect.KProperty

/** Boolean pref held in Compose state, so readers see changes; writes are
 *  persisted to the store. */
class BoolPref(private val key: String, def: Boolean) {
    /**
     * Read from the store only once, so other writes to this key don't update it.
     */
    private var s by mutableStateOf(BrowserEnv.store.getBoolean(key, def))
    operator fun getValue(thisRef: Any?, property: KProperty<*>): Boolean = s
    operator fun setValue(thisRef: Any?, property: KProperty<*>, v: Boolean) {
        s = v
        // apply() persists asynchronously.
        BrowserEnv.store.prefs.edit().putBoolean(key, v).apply()
    }
}
