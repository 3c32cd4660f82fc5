package `fun`.harshit.keelbrowser.media

/**
 * Pure state rules for background media playback, kept free of Android types.
 */
internal object SessionLogic {

    /** Audio-focus change codes handled by [onFocusChange]. */
    const val AF_GAIN = 1
    const val AF_LOSS = -1
    const val AF_LOSS_TRANSIENT = -2
    const val AF_LOSS_DUCK = -3

    /**
     * A move out of Idle starts the service and a return to Idle stops it; any other change, such
     * as another tab or Playing to Paused, is an update. The Idle checks come first so that a
     * start or stop is never reported as a plain update.
     */
    fun command(old: MediaSession, session: MediaSession): SvcCmd = when {
        old.phase == MediaPhase.Idle && session.phase != MediaPhase.Idle -> SvcCmd.Start
        old.phase != MediaPhase.Idle && session.phase == MediaPhase.Idle -> SvcCmd.Stop
        old != session -> SvcCmd.Update
        else -> SvcCmd.None
    }

    /** Playing from [tabId] starts a new Playing session unless that tab is already playing; a
     * not-playing report pauses the session only when it belongs to [tabId] and is still playing.
     * Any other report leaves the session unchanged. */
    fun report(s: MediaSession, tabId: Int, playing: Boolean, now: Long): MediaSession =
        if (playing) {
            // Keeps the existing session so that repeated playing reports from the same tab do not
            // reset since.
            if (s.phase == MediaPhase.Playing && s.tabId == tabId) s
            else MediaSession(MediaPhase.Playing, tabId, now)
        } else if (s.tabId != tabId || s.phase != MediaPhase.Playing) s
        else MediaSession(MediaPhase.Paused, tabId, now)

    /**
     * Only Playing holds the wake lock; a Paused session releases it.
     */
    fun wantsWakeLock(s: MediaSession): Boolean = s.phase == MediaPhase.Playing

    /** Clears the session when its own tab goes away; other tabs closing leave it alone. */
    fun tabGone(s: MediaSession, tabId: Int): MediaSession =
        if (s.tabId == tabId) MediaSession() else s

    /** True once a paused session has stayed paused for at least [idleMs] (ten minutes by default). */
    fun idleExpired(s: MediaSession, now: Long, idleMs: Long = 600_000L): Boolean =
        s.phase == MediaPhase.Paused && now - s.since >= idleMs

    enum class FocusAction { None, Pause, PauseResumable, Resume }

    /** A permanent loss pauses what is playing; a transient loss or a duck pauses it resumably, and a
     * later gain resumes only what a focus loss paused. */
    fun onFocusChange(change: Int, wasPlaying: Boolean, pausedByFocus: Boolean): FocusAction =
        when (change) {
            AF_LOSS -> if (wasPlaying) FocusAction.Pause else FocusAction.None
            AF_LOSS_TRANSIENT,
            AF_LOSS_DUCK ->
                if (wasPlaying) FocusAction.PauseResumable else FocusAction.None
            // A gain never resumes playback that the user paused, only playback a focus loss
            // paused.
            AF_GAIN -> if (pausedByFocus) FocusAction.Resume else FocusAction.None
            else -> FocusAction.None
        }
}
