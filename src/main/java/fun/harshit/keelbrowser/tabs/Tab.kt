package `fun`.harshit.keelbrowser.tabs

import androidx.webkit.ScriptHandler

import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebView

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import `fun`.harshit.keelbrowser.data.Url
import `fun`.harshit.keelbrowser.guard.GuardTab
import `fun`.harshit.keelbrowser.web.PasskeyHint
import `fun`.harshit.keelbrowser.web.ReaderDoc

/**
 * One browsing session. Observable page state lives in Compose state so the UI recomposes on change.
 */
class Tab(val id: Int, val incognito: Boolean) {
    var webView: WebView? = null
    /** Serialized state kept for this tab. */
    var saved: Bundle? = null
    /** A URL waiting to be loaded in this tab, if any. */
    var pendingUrl: String? = null
    var guardScript: ScriptHandler? = null
    /** `http:` origins this tab has accepted. */
    val httpOk = HashSet<String>()
    /** The `http:` URL this tab was upgraded from, if any. */
    var upgradedFrom: String? = null
    /** The problem the current page ran into, if any. */
    var problem by mutableStateOf<Problem?>(null)
    /** Reader-mode document for this page, if any. */
    var reader by mutableStateOf<ReaderDoc?>(null)
    /** Observable generation counter. */
    var gen by mutableIntStateOf(0)
    /** Timestamps of spawns from this tab. */
    val spawnTimes = ArrayList<Long>()

    var url by mutableStateOf("")
    var title by mutableStateOf("")
    var progress by mutableIntStateOf(0)
    var loading by mutableStateOf(false)
    var canBack by mutableStateOf(false)
    var canForward by mutableStateOf(false)
    var group by mutableStateOf<Int?>(null)   // group id, or null
    var pinned by mutableStateOf(false)
    /** When this page last finished loading. */
    @Volatile
    var loadedAt = 0L
    /** When the current page load started. */
    @Volatile
    var startedAt = 0L
    /** The last time real work happened in this tab. */
    @Volatile
    var lastTouch = 0L
    /** When this tab was last the selected tab; starts at creation time. */
    var lastActive = System.currentTimeMillis()
    var favicon by mutableStateOf<Bitmap?>(null)
    var desktop by mutableStateOf(false)         // per-tab desktop-site override
    /** Total match count and the index currently in view, for the find readout. */
    var findCount by mutableIntStateOf(0)
    var findIndex by mutableIntStateOf(0)
    var audible by mutableStateOf(false)          // playing audio
    /** Frames and whether each is currently producing sound. */
    val audioFrames = HashMap<String, Boolean>()
    var blocked by mutableIntStateOf(0)           // requests blocked on this page
    val guard = GuardTab()
    /** This tab's passkey handler, if registered. */
    var passkeyHandler: ScriptHandler? = null

    /** Handler for cosmetic filtering, if registered. */
    var cosmeticHandler: ScriptHandler? = null

    /** Handlers registered for plugins on this tab. */
    val pluginHandlers = ArrayList<ScriptHandler>()

    /** Handlers registered for media on this tab. */
    val mediaHandlers = ArrayList<ScriptHandler>()

    var passkeyHint by mutableStateOf<PasskeyHint?>(null)

    /** Pop-up windows refused on this page. */
    var popupsBlocked by mutableIntStateOf(0)

    var scriptHandler: ScriptHandler? = null

    var agent by mutableStateOf(false)

    /** The tab that opened this one, if any. */
    var openerId: Int? = null

    /** This tab's projection for ordering. */
    fun flow() = TabFlow.Item(id, group, pinned, incognito, openerId)

    /**
     * The title comes first, then the displayed URL, then a fixed fallback. Blank strings count as
     * missing, so a whitespace-only title falls through.
     */
    val label: String get() = title.ifBlank { Url.display(url) }.ifBlank { "New tab" }

    /**
     * A tab that has loaded nothing has url "", which counts as blank just like about:blank.
     */
    val isBlank: Boolean get() = url.isBlank() || url == "about:blank"

    /**
     * This is derived from url on every read, so it follows navigation without being stored.
     */
    val host: String? get() = Url.host(url)
}
