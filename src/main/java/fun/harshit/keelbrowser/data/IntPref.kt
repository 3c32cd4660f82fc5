package `fun`.harshit.keelbrowser.data

import `fun`.harshit.keelbrowser.BrowserEnv
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import kotlin.reflect.KProperty

/** Int pref held in Compose state, so readers see changes; writes are persisted to the store. */
class IntPref(private val key: String, def: Int) {
    private var s by mutableIntStateOf(BrowserEnv.store.prefs.getInt(key, def))
    operator fun getValue(thisRef: Any?, property: KProperty<*>): Int = s
    operator fun setValue(thisRef: Any?, property: KProperty<*>, v: Int) {
        s = v
        BrowserEnv.store.prefs.edit().putInt(key, v).apply()
    }
}
