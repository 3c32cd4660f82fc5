package `fun`.harshit.keelbrowser.guard

import androidx.compose.runtime.mutableStateListOf
import `fun`.harshit.keelbrowser.BrowserEnv
import `fun`.harshit.keelbrowser.data.Prefs

/**
 * Owner of the blocklist: observable entries for the settings screen plus a
 * precomputed [BlockSet] snapshot that [match] reads per request.
 */
object Blocklist {

    /** Store key for the persisted blocklist. */
    private const val KEY = "guard_blocklist"

    @Volatile private var loaded = false

    /** Observable entries, filled by [load]. */
    val items = mutableStateListOf<BlockedEntry>()

    /** Matcher over the same set, rebuilt once per mutation and swapped
     *  wholesale by [commit]. */
    @Volatile private var set = BlockSet(emptyList())

    private fun commit(list: List<BlockedEntry>) {
        items.clear()
        items.addAll(list)
        // The matcher is swapped in one assignment, so concurrent match() calls see either the old
        // set or the new one.
        set = BlockSet.of(list)
        BrowserEnv.store.write(KEY, BlockOps.encode(list))
    }

    /** True when the list is loaded, the feature is enabled and the set is
     *  not empty. */
    fun active(): Boolean {
        return loaded && Prefs.blockedSites && set.size > 0
    }

    /** The request path's matcher: null = not blocked. Only consulted when
     *  [active] is true. */
    fun match(host: String?): String? = if (host != null && active()) set.match(host) else null

    /** Persists the tally; posted with a two-second debounce by [hit]. */
    private val saveLater = Runnable {
        BrowserEnv.store.write(KEY, BlockOps.encode(items.toList()))
    }

    /** Counts a hit on the main thread; persisted after a debounce. */
    fun hit(entry: String) {
        BrowserEnv.main.post {
            val idx = items.indexOfFirst { it.host == entry }
            // The entry may have been removed before this ran; its hit is then dropped.
            if (idx < 0) return@post
            // Replacing the element, not mutating it, lets the observable list notice the change.
            items[idx] = items[idx].copy(count = items[idx].count + 1, last = System.currentTimeMillis())
            // Removing before reposting makes this a debounce: hits within two seconds push the
            // single save back.
            BrowserEnv.main.removeCallbacks(saveLater)
            BrowserEnv.main.postDelayed(saveLater, 2000)
        }
    }

    /** Block a site; the list is committed only when the engine accepts it. */
    fun add(input: String): BlockOps.Added {
        // Loading first keeps an add from overwriting the stored list.
        load()
        val result = BlockOps.add(items.toList(), input, System.currentTimeMillis())
        if (result is BlockOps.Added.Ok) commit(result.list)
        return result
    }

    /** The entry already blocking [host], else null. */
    fun cover(host: String): BlockedEntry? {
        load()
        // Built from every entry's host, paused ones included.
        val hit = BlockSet(items.map { it.host }).match(host) ?: return null
        return items.firstOrNull { it.host == hit }
    }

    fun remove(host: String) { load(); commit(BlockOps.remove(items.toList(), host)) }

    /** Paste/import. Existing hosts are handed to the parser; new entries are
     *  placed before the current ones. */
    fun importText(text: String): BlockText.Imported {
        load()
        val result = BlockText.parse(text, items.toList().mapTo(mutableSetOf()) { it.host })
        if (result.hosts.isNotEmpty()) {
            val now = System.currentTimeMillis()
            // All imported entries share one timestamp.
            commit(result.hosts.map { BlockedEntry(host = it, added = now) } + items.toList())
        }
        return result
    }

    fun exportText(): String { load(); return BlockText.export(items.toList()) }

    /** Undo support: put a removed entry (tally and all) back unless its host
     *  is already present. */
    fun restore(entry: BlockedEntry) {
        load()
        if (items.any { it.host == entry.host }) return
        commit(listOf(entry) + items.toList())
    }

    fun setPaused(host: String, paused: Boolean) { load(); commit(BlockOps.pause(items.toList(), host, paused)) }

    @Synchronized
    fun load() {
        if (loaded) return
        val list = BlockOps.decode(BrowserEnv.store.read(KEY))
        // Items and set are filled before loaded flips, so active() never sees loaded true with
        // the empty initial set.
        items.addAll(list)
        set = BlockSet.of(list)
        loaded = true
    }
}
