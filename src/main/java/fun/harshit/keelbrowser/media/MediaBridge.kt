package `fun`.harshit.keelbrowser.media

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.webkit.WebView

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature

import `fun`.harshit.keelbrowser.BrowserEnv
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.data.MediaGate
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs

/**
 * The runtime orchestrator: owns the media [session] and the live playback
 * [info], installs the monitoring bridge per WebView, routes transport
 * commands, runs the idle watchdog, and syncs the foreground service. Routing
 * decisions come from [MediaLogic]/[SessionLogic]; this shell acts on their
 * outputs.
 */
object MediaBridge {
    /**
     * Compose state, so UI reading it recomposes whenever the session is replaced.
     */
    var session: MediaSession by mutableStateOf(MediaSession())
        private set

    /** Show-time state of the currently presented media notification. */
    class Info(
        val title: String,
        val artist: String,
        /** Last reported playhead (ms) at the time of [at]. */
        val posMs: Long,
        /** Known duration in ms, or -1 if unknown. */
        val durMs: Long,
        val rate: Float,
        /** Receive time the position above was sampled. */
        val at: Long,
    )
    /**
     * Holds for the life of the process, so the permission prompt appears at most once.
     */
    private var askedNotifications = false
    private var info = Info("", "", 0L, -1L, 1f, 0L)

    // Stops a session whose idle time ran out, otherwise checks again later.
    private val idleCheck = Runnable {
        // While paused this re-arms itself every 60 s until SessionLogic reports the idle time
        // used up.
        if (SessionLogic.idleExpired(session, System.currentTimeMillis())) stop() else scheduleIdle()
    }
    val playing: Boolean get() = session.phase == MediaPhase.Playing

    /** The current presented state for UI + notification, or null when nothing's bound. */
    fun snapshot(): MediaSnap? {
        val s = session
        if (s.phase == MediaPhase.Idle) return null
        val tab = Tabs.byId(s.tabId)
        val host = tab?.host.orEmpty()
        val now = System.currentTimeMillis()
        // Extrapolated while playing. Example: posMs 30_000 sampled 10 s ago at rate 1.5 gives
        // 45_000. When paused the last sample is shown as is.
        val pos = if (s.phase == MediaPhase.Playing) info.posMs + ((now - info.at) * info.rate).toLong() else info.posMs
        // Drawing a recycled Bitmap throws, so it is dropped. Incognito tabs never show a favicon.
        val favicon = tab?.favicon?.takeIf { !it.isRecycled && tab?.incognito != true }
        // Incognito shows no site artist; the second line is the fixed app name.
        val titles = if (tab?.incognito == true) {
            Pair<String, String>(info.title.ifEmpty { host }, "Keel Browser")
        } else MediaGate.text(info.title, host, s.tabId == Tabs.activeId, info.artist)
        return MediaSnap(
            s.tabId,
            s.phase == MediaPhase.Playing,
            titles.first,
            titles.second,
            pos.coerceAtLeast(0),
            info.durMs,
            info.rate,
            favicon,
        )
    }

    /** Whether this tab's background audio is allowed: global mode + per-site override. */
    fun allowedFor(tab: Tab): Boolean =
        MediaLogic.allowed(Prefs.bgAudio, BrowserData.site(tab.host).bgAudio)

    // ---- transport --------------------------------------------------------

    /** Run one transport command against the session's tab. */
    fun command(c: String, value: Double = 0.0) {
        // No-op when the session's tab or its WebView is gone.
        val tab = Tabs.byId(session.tabId) ?: return
        val wv = tab.webView ?: return
        // WebView calls must run on the main thread.
        BrowserEnv.main.post {
            runCatching { wv.evaluateJavascript(MediaJs.command(c, value), null) }
        }
    }

    // ---- receiving --------------------------------------------------------

    /** Attach the bridge to a tab's WebView. */
    fun install(wv: WebView, tab: Tab) {
        // Without this feature no listener is added, so this WebView never reports playback.
        if (!WebViewFeature.isFeatureSupported("WEB_MESSAGE_LISTENER")) return
        runCatching {
            // The name must match the `KeelMedia` global the monitor script posts to. "*" accepts
            // every origin, iframes included.
            WebViewCompat.addWebMessageListener(wv, "KeelMedia", setOf("*")) { _, message, _, _, _ ->
                message.data?.let { onMessage(tab, it) }
            }
        }
    }

    /** Whether [tab] is audible and allowed to keep playing in the background. */
    fun keepsAlive(tab: Tab): Boolean = tab.audible && allowedFor(tab)

    fun onMessage(tab: Tab, text: String) {
        val m = MediaMsg.parse(text) ?: return
        // A frame starting to play on a tab this session isn't serving may only
        // create a notification when the gate allows it; otherwise the frame is
        // recorded as silent.
        val alreadyServing = session.tabId == tab.id && session.phase != MediaPhase.Idle
        if (m.playing && !alreadyServing) {
            val gate = MediaGate
            // The gate applies only when playback would start a new session. A refused frame is
            // recorded as not playing, so the tab's audible flag still reflects its other frames.
            if (!gate.mayNotify(Prefs.mediaNotifications, gate.touched(tab.lastTouch, tab.startedAt), tab.id == Tabs.activeId, false)) {
                tab.audioFrames[m.fid] = false
                tab.audible = tab.audioFrames.values.any { it }
                return
            }
        }
        tab.audioFrames[m.fid] = m.playing
        // Cap per-tab frame bookkeeping: past 32 known frames, drop one other entry.
        if (tab.audioFrames.size > 32) {
            // Evicts whichever key the map yields first, but never the frame that just reported.
            tab.audioFrames.keys.firstOrNull { it != m.fid }?.let { tab.audioFrames.remove(it) }
        }
        tab.audible = tab.audioFrames.values.any { it }
        // Frame bookkeeping above is kept even when disallowed, so keepsAlive and audible stay
        // accurate.
        if (!allowedFor(tab)) return

        val now = System.currentTimeMillis()
        val prevSession = session
        val prevInfo = info

        // Playback info is sampled only from a playing frame, or when the tab
        // has a single frame.
        if (m.playing || tab.audioFrames.size == 1) {
            val title = MediaLogic.titleOf(m.title.ifEmpty { tab.title }, tab.host)
            info = Info(
                title = if (tab.incognito) "Incognito tab" else title,
                artist = if (tab.incognito) "" else m.artist,
                posMs = m.posMs,
                durMs = m.durMs,
                rate = m.rate,
                at = now,
            )
        }

        val next = SessionLogic.report(prevSession, tab.id, tab.audible, now)
        session = next
        // Only Paused arms the idle check; any other phase cancels it.
        if (next.phase == MediaPhase.Paused) scheduleIdle() else BrowserEnv.main.removeCallbacks(idleCheck)

        val cmd = SessionLogic.command(prevSession, next)
        // True when the reported position is more than 2.5 s from the extrapolated one, e.g. a
        // seek. Example: 10_000 at rate 1, 4 s later gives 14_000 expected; a report of 60_000
        // differs by 46_000, so the notification is refreshed.
        val discontinuous = kotlin.math.abs((prevInfo.posMs + ((now - prevInfo.at) * prevInfo.rate).toLong()) - info.posMs) > 2_500
        val metaChanged = prevInfo.title != info.title || prevInfo.artist != info.artist || prevInfo.durMs != info.durMs || discontinuous
        when (cmd) {
            SvcCmd.Start -> { askNotifications(); MediaPlaybackService.refresh() }
            SvcCmd.Stop -> MediaPlaybackService.halt()
            SvcCmd.Update -> MediaPlaybackService.refresh()
            else -> if (metaChanged && next.phase != MediaPhase.Idle) MediaPlaybackService.refresh()
        }
    }

    /** Re-posts the notification after a tab switch while a session is live. */
    fun onTabSwitched() {
        if (session.phase != MediaPhase.Idle) MediaPlaybackService.refresh()
    }

    /** [tab]'s page was reset: drop its audio claim and re-resolve the session. */
    fun pageReset(tab: Tab) {
        // Skips tabs that never held audio state.
        if (tab.audioFrames.isEmpty() && !tab.audible) return
        tab.audioFrames.clear()
        tab.audible = false
        updateAfterLoss(tab)
    }

    /**
     * Relative seconds; a negative value seeks back.
     */
    fun seekBy(seconds: Int) = command("seek", seconds.toDouble())

    /**
     * Milliseconds to seconds, e.g. 95_500 becomes 95.5.
     */
    fun seekTo(ms: Long) = command("seekto", ms / 1000.0)

    fun settingsChanged() {
        // Stop the session once its tab is gone or no longer allowed, or notifications are off.
        val tab = Tabs.byId(session.tabId)
        if (session.phase != MediaPhase.Idle && (tab == null || !allowedFor(tab) || !Prefs.mediaNotifications)) stop()
    }

    fun stop() {
        // Reads session.tabId, so it must run before the session is reset below.
        Tabs.byId(session.tabId)?.webView?.evaluateJavascript(MediaJs.command("pause", 0.0), null)
        // The service is halted only when a live session ended, so repeated stop() calls halt
        // nothing.
        val tore = session.phase != MediaPhase.Idle
        session = MediaSession()
        BrowserEnv.main.removeCallbacks(idleCheck)
        if (tore) MediaPlaybackService.halt()
    }

    fun stopTab(tab: Tab) {
        // Pause every media element in the page, then the bridge's own pick.
        tab.webView?.evaluateJavascript(
            "(function(){try{document.querySelectorAll('video,audio').forEach(function(m){m.pause()})}catch(e){}})();" +
                MediaJs.command("pause", 0.0),
            null,
        )
        tab.audioFrames.clear()
        tab.audible = false
        updateAfterLoss(tab)
    }

    fun tabGone(tab: Tab) {
        tab.audioFrames.clear()
        tab.audible = false
        updateAfterLoss(tab)
    }

    // ---- internals --------------------------------------------------------

    private fun askNotifications() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU).
        if (askedNotifications || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        askedNotifications = true
        if (ContextCompat.checkSelfPermission(BrowserEnv.app, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
        ) return
        BrowserEnv.activity?.requestAndroid(listOf(Manifest.permission.POST_NOTIFICATIONS)) {
            // Nothing to do on the result.
        }
    }

    /** A tab lost its audio: re-resolve the session and halt the service when that ends it. */
    private fun updateAfterLoss(tab: Tab) {
        val prev = session
        val next = SessionLogic.tabGone(prev, tab.id)
        // An identical instance means the session is unchanged, so state, watchdog and service
        // stay as they are.
        if (next === prev) return
        session = next
        BrowserEnv.main.removeCallbacks(idleCheck)
        if (SessionLogic.command(prev, next) == SvcCmd.Stop) MediaPlaybackService.halt()
    }

    private fun scheduleIdle() {
        BrowserEnv.main.removeCallbacks(idleCheck)
        BrowserEnv.main.postDelayed(idleCheck, 60_000L)
    }
}
