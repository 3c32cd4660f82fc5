package `fun`.harshit.keelbrowser.tabs

import `fun`.harshit.keelbrowser.BrowserEnv
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object Rotator {

    /** The group being rotated, or null when off. */
    var groupId by mutableStateOf<Int?>(null); private set

    /** Seconds each tab stays up between advances. */
    var secs by mutableIntStateOf(30); private set

    /** True while rotation is held on the current tab. */
    var paused by mutableStateOf(false); private set

    /**
     * When on, each tab is reloaded as the rotator brings it up.
     * Off by default.
     */
    var reload by mutableStateOf(false); private set

    /**
     * When the rotator last started, advanced or resumed. A touch on the
     * active tab after this moment stops the rotation.
     */
    private var lastAdvance = 0L

    /**
     * The tab the rotator believes it focused last. A different active tab
     * means the user switched tabs, so rotation stops. Compared by id.
     */
    private var expected = -1

    fun getGroup(): TabGroup? =
        groupId?.let { id -> Tabs.groups.firstOrNull { it.id == id } }

    val running: Boolean get() = groupId != null

    /**
     * Which group was rotating, how fast, and whether it reloaded, when the
     * app was last sent to the background.
     */
    private var resumeAfter: Triple<Int, Int, Boolean>? = null

    /**
     * Stop rotating because the app left the screen, remembering the group and
     * cadence so [onForeground] can restore them. A paused rotation is not
     * remembered.
     */
    fun onBackground() {
        val id = groupId ?: return
        val wasPaused = paused
        // stop clears resumeAfter, so it must run before resumeAfter is set below.
        stop(say = false)
        if (!wasPaused) resumeAfter = Triple(id, secs, reload)
    }

    /**
     * Resume the rotation [onBackground] parked, if its group still exists and
     * still has at least two tabs.
     */
    fun onForeground() {
        val paid = resumeAfter ?: return
        // Cleared first, so a restore that fails is not tried again on the next foreground.
        resumeAfter = null
        val g = Tabs.groups.firstOrNull { it.id == paid.first } ?: return
        if (Tabs.tabsIn(g).size >= 2) start(g, paid.second, paid.third)
    }

    fun pause(on: Boolean) {
        if (!running) return
        paused = on
        if (!on) {
            // Touches made while paused do not count against the resumed rotation.
            lastAdvance = System.currentTimeMillis()
            val main = BrowserEnv.main
            // Removing first leaves one pending tick. Resuming then waits a full interval before
            // the next advance.
            main.removeCallbacks(tick)
            main.postDelayed(tick, secs * 1000L)
        }
    }

    fun start(g: TabGroup, seconds: Int, reloadEachTime: Boolean = false) {
        val list = Tabs.tabsIn(g)
        if (list.size < 2) { Tabs.notice = "A group needs at least two tabs to rotate."; return }
        // Cancels any earlier rotation, its pending tick and any parked resume before the new
        // settings apply.
        stop(say = false)

        groupId = g.id
        secs = RotateLogic.clampSecs(seconds)
        reload = reloadEachTime
        paused = false
        lastAdvance = System.currentTimeMillis()
        expected = Tabs.activeId
        // Keep every page in the group live.
        Tabs.keepLive = maxOf(6, list.size + 1)
        // Start on the group's first tab when the active tab is outside the group.
        val active = Tabs.active
        if (active != null && active.group != g.id) {
            list.firstOrNull()?.let { Tabs.select(it); expected = it.id }
        }
        val main = BrowserEnv.main
        // The same tick instance is always posted, so this removal leaves at most one pending.
        main.removeCallbacks(tick)
        main.postDelayed(tick, secs * 1000L)
        Tabs.notice = "Rotating ${g.name} every ${RotateLogic.label(secs)}"
    }

    fun stop(say: Boolean = true) {
        val wasRunning = running
        // An explicit stop is not something onForeground should quietly undo.
        resumeAfter = null
        groupId = null
        paused = false
        BrowserEnv.main.removeCallbacks(tick)
        if (wasRunning && say) Tabs.notice = "Stopped rotating"
    }

    private fun step() {
        val g = getGroup() ?: run { stop(say = false); return }
        val list = Tabs.tabsIn(g)
        val active = Tabs.active
        // Fewer than two tabs or no active tab: nothing left to rotate to.
        if (list.size < 2 || active == null) { stop(); return }
        // Checked after the size check, so a paused rotation still stops when its group drops
        // below two tabs.
        if (paused) return
        // The user picked another tab: stop rather than move them off it.
        if (active.id != expected) { stop(); return }
        // The user touched this page since the last advance: stop here.
        if (RotateLogic.touched(active.lastTouch, lastAdvance)) {
            Tabs.notice = "Stopped rotating: you touched the page"
            // say = false keeps the touch message from being replaced by "Stopped rotating".
            stop(say = false)
            return
        }
        val nextId = RotateLogic.next(list.map { it.id }, active.id)
        if (nextId == null) { stop(); return }
        val target = Tabs.byId(nextId) ?: run { stop(); return }
        // Set before selecting, so only touches after this advance stop the rotation.
        lastAdvance = System.currentTimeMillis()
        expected = target.id
        Tabs.select(target)
        if (reload && !target.isBlank) Tabs.reload(target)
    }

    private val tick = object : Runnable {
        override fun run() {
            if (groupId == null) return
            step()
            // step may have stopped the rotation. Reposting only while a group is set ends the
            // loop. Each repost reads secs again.
            if (groupId != null) {
                BrowserEnv.main.postDelayed(this, secs * 1000L)
            }
        }
    }
}
