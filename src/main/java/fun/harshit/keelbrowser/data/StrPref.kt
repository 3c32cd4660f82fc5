package `fun`.harshit.keelbrowser.data

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import `fun`.harshit.keelbrowser.BrowserEnv
import kotlin.reflect.KProperty

/** String-backed preference delegate, observable as Compose state and persisted in the browser store. */
class StrPref(private val key: String, def: String) {
    /**
     * The store is read once, at construction; def applies only when it returns null.
     */
    private var s by mutableStateOf(BrowserEnv.store.getString(key) ?: def)
    operator fun getValue(t: Any?, p: KProperty<*>) = s
    operator fun setValue(t: Any?, p: KProperty<*>, v: String) { s = v; BrowserEnv.store.putString(key, v) }
}
