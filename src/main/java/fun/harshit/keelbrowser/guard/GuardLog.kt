/*
 * Keeps the block log in a Compose snapshot list mirrored to the "guard_log" store key. load()
 * fills it once, and add() rebuilds both the list and the stored copy.
 */
package `fun`.harshit.keelbrowser.guard

import androidx.compose.runtime.mutableStateListOf
import `fun`.harshit.keelbrowser.BrowserEnv

/**
 * Persisted log of what was blocked; nothing is recorded in incognito.
 */
object GuardLog {

    val items = mutableStateListOf<LogEntry>()

    private var loaded = false

    fun load() {
        if (loaded) return
        loaded = true
        items.addAll(GuardLogCodec.decode(BrowserEnv.store.read("guard_log")))
    }

    fun add(type: BlockType, host: String, incognito: Boolean) {
        if (incognito) return
        // Loads first so a new entry cannot overwrite stored history that was never read.
        load()
        val next = GuardLogCodec.add(items.toList(), type, host, System.currentTimeMillis())
        items.clear()
        items.addAll(next)
        BrowserEnv.store.write("guard_log", GuardLogCodec.encode(next))
    }

    fun clear() {
        items.clear()
        BrowserEnv.store.write("guard_log", null)
    }
}
