/*
 * Shows the playback that MediaBridge tracks as a media notification and a framework media
 * session, and routes every transport command back to MediaBridge. Commands arrive from three
 * places: the session callback (lock screen, headset), the notification buttons, whose
 * PendingIntents re-enter onStartCommand with an action, and refresh(), which starts the service
 * with no action. Each onStartCommand applies its action, then reads MediaBridge.snapshot() and,
 * when there is one, hands it to present(), which updates the session, replaces the notification
 * and adjusts the wake lock and audio focus. onCreate must run first because present() does
 * nothing without the session.
 */
package `fun`.harshit.keelbrowser.media

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaMetadata
import android.media.session.PlaybackState
import android.os.IBinder
import android.os.PowerManager
import `fun`.harshit.keelbrowser.BrowserEnv
import `fun`.harshit.keelbrowser.MainActivity

/**
 * Foreground service behind background playback: the media notification with its transport controls,
 * the framework media session, audio focus, a wake lock while playing, and a stop after long pauses.
 * [MediaBridge] owns the state; this only presents [MediaBridge.snapshot] and sends commands back.
 */
class MediaPlaybackService : Service() {
    private var session: android.media.session.MediaSession? = null
    private var wakeLock: PowerManager.WakeLock? = null
    private var focus: AudioFocusRequest? = null
    /**
     * Set true only by a resumable focus pause and passed back into SessionLogic.onFocusChange, so
     * the focus outcome can depend on whether this service paused the playback.
     */
    private var pausedByFocus = false

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // The session callbacks send the same MediaBridge commands as the notification buttons.
        // Rewind negates SEEK_BACK_S, so both seek directions go through seekBy.
        session = android.media.session.MediaSession(this, "KeelMedia").apply {
            setCallback(object : android.media.session.MediaSession.Callback() {
                override fun onPlay() = MediaBridge.command("play")
                override fun onPause() = MediaBridge.command("pause")
                override fun onStop() = MediaBridge.stop()
                override fun onSeekTo(pos: Long) = MediaBridge.seekTo(pos)
                override fun onRewind() = MediaBridge.seekBy(-MediaLogic.SEEK_BACK_S)
                override fun onFastForward() = MediaBridge.seekBy(MediaLogic.SEEK_FWD_S)
            })
            isActive = true
        }
        // The channel must exist before the first notification is posted.
        getSystemService(NotificationManager::class.java)?.createNotificationChannel(
            NotificationChannel(CHANNEL, "Media playback", NotificationManager.IMPORTANCE_LOW)
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_PLAY -> MediaBridge.command("play")
            ACTION_PAUSE -> MediaBridge.command("pause")
            ACTION_BACK -> MediaBridge.seekBy(-MediaLogic.SEEK_BACK_S)
            ACTION_FWD -> MediaBridge.seekBy(MediaLogic.SEEK_FWD_S)
            // Stop returns before the snapshot is read, so no notification is posted after a stop.
            ACTION_STOP -> { MediaBridge.stop(); return START_NOT_STICKY }
        }
        val snap = MediaBridge.snapshot()
        // With no snapshot there is nothing to show, and the service stops itself.
        if (snap == null) {
            stopSelf()
            return START_NOT_STICKY
        }
        present(snap)
        return START_NOT_STICKY
    }

    private fun present(snap: MediaSnap) {
        val s = session ?: return
        s.setMetadata(
            MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, snap.title)
                .putString(MediaMetadata.METADATA_KEY_ARTIST, snap.subtitle)
                .putLong(MediaMetadata.METADATA_KEY_DURATION, snap.durMs)
                .apply { snap.favicon?.let { putBitmap(MediaMetadata.METADATA_KEY_ART, it) } }
                .build()
        )
        // Position and rate come from the snapshot, so the system can advance the progress bar
        // between updates.
        s.setPlaybackState(
            PlaybackState.Builder()
                .setActions(
                    PlaybackState.ACTION_PLAY or PlaybackState.ACTION_PAUSE or PlaybackState.ACTION_STOP or
                        PlaybackState.ACTION_SEEK_TO or PlaybackState.ACTION_REWIND or PlaybackState.ACTION_FAST_FORWARD
                )
                .setState(if (snap.playing) PlaybackState.STATE_PLAYING else PlaybackState.STATE_PAUSED, snap.posMs, snap.rate)
                .build()
        )
        // Tapping the notification opens MainActivity. SINGLE_TOP reuses the instance when it is
        // already on top.
        val open = PendingIntent.getActivity(
            this, 0, Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            PendingIntent.FLAG_IMMUTABLE,
        )
        // Compact view indexes 0, 1 and 2 are the three actions in the order they are added: Back,
        // Play or Pause, Forward. The notification is ongoing only while playing; when paused,
        // dismissing it sends ACTION_STOP through the delete intent.
        val n = Notification.Builder(this, CHANNEL)
            .setSmallIcon(android.R.drawable.ic_media_play)
            .setContentTitle(snap.title)
            .setContentText(snap.subtitle)
            .setLargeIcon(snap.favicon)
            .setContentIntent(open)
            .setOngoing(snap.playing)
            .setDeleteIntent(action(ACTION_STOP))
            .addAction(button(android.R.drawable.ic_media_rew, "Back", ACTION_BACK))
            .addAction(
                if (snap.playing) button(android.R.drawable.ic_media_pause, "Pause", ACTION_PAUSE)
                else button(android.R.drawable.ic_media_play, "Play", ACTION_PLAY)
            )
            .addAction(button(android.R.drawable.ic_media_ff, "Forward", ACTION_FWD))
            .setStyle(Notification.MediaStyle().setMediaSession(s.sessionToken).setShowActionsInCompactView(0, 1, 2))
            .build()
        // Each present() calls startForeground with the same id, which replaces the earlier
        // notification rather than adding another.
        startForeground(NOTIFICATION_ID, n, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
        // The wake lock follows the session state from SessionLogic, not snap.playing.
        holdWakeLock(SessionLogic.wantsWakeLock(MediaBridge.session))
        // Repeated presents while playing do not request focus again, because requestFocus returns
        // early while a request is held.
        if (snap.playing) requestFocus()
    }

    /**
     * The action string's hash is the request code, giving each action its own PendingIntent.
     */
    private fun action(a: String) =
        PendingIntent.getService(this, a.hashCode(), Intent(this, MediaPlaybackService::class.java).setAction(a), PendingIntent.FLAG_IMMUTABLE)

    private fun button(icon: Int, title: String, a: String) =
        Notification.Action.Builder(android.graphics.drawable.Icon.createWithResource(this, icon), title, action(a)).build()

    private fun holdWakeLock(on: Boolean) {
        val held = wakeLock?.isHeld == true
        // The lock is acquired with a timeout of MAX_WAKE_MS. After the timeout isHeld is false,
        // so the next call with on=true creates a new lock.
        if (on && !held) {
            wakeLock = getSystemService(PowerManager::class.java)
                ?.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "keel:media")?.apply { acquire(MAX_WAKE_MS) }
        } else if (!on && held) {
            wakeLock?.release()
        }
    }

    /**
     * focus is non-null only while a granted request is held. A denied request leaves it null, so
     * the next present() asks again.
     */
    private fun requestFocus() {
        if (focus != null) return
        val am = getSystemService(AudioManager::class.java) ?: return
        val req = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
            .setOnAudioFocusChangeListener { change ->
                // A permanent loss ends this request, playing or not, so the next play asks again.
                if (change == AudioManager.AUDIOFOCUS_LOSS) focus = null
                when (SessionLogic.onFocusChange(change, MediaBridge.playing, pausedByFocus)) {
                    // A plain Pause clears pausedByFocus, so a later focus gain does not report it
                    // as paused by focus.
                    SessionLogic.FocusAction.Pause -> { pausedByFocus = false; MediaBridge.command("pause") }
                    SessionLogic.FocusAction.PauseResumable -> { pausedByFocus = true; MediaBridge.command("pause") }
                    SessionLogic.FocusAction.Resume -> { pausedByFocus = false; MediaBridge.command("play") }
                    SessionLogic.FocusAction.None -> Unit
                }
            }
            .build()
        if (am.requestAudioFocus(req) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) focus = req
    }

    /**
     * Focus, wake lock and session are released here, so none of them outlives the service.
     */
    override fun onDestroy() {
        focus?.let { getSystemService(AudioManager::class.java)?.abandonAudioFocusRequest(it) }
        focus = null
        holdWakeLock(false)
        session?.release()
        session = null
        super.onDestroy()
    }

    companion object {
        private const val CHANNEL = "media"
        private const val NOTIFICATION_ID = 7
        /**
         * 4 × 60 × 60 × 1000 = 14,400,000 ms, four hours.
         */
        private const val MAX_WAKE_MS = 4 * 60 * 60 * 1000L
        private const val ACTION_PLAY = "keel.media.PLAY"
        private const val ACTION_PAUSE = "keel.media.PAUSE"
        private const val ACTION_BACK = "keel.media.BACK"
        private const val ACTION_FWD = "keel.media.FWD"
        private const val ACTION_STOP = "keel.media.STOP"

        /** Starts the service, or re-presents the current snapshot when it runs. */
        fun refresh() {
            val ctx = BrowserEnv.app
            // Any exception from starting the service is swallowed, so a refresh that cannot start
            // the service does nothing.
            runCatching { ctx.startForegroundService(Intent(ctx, MediaPlaybackService::class.java)) }
        }

        /** Stops the service and drops its notification. */
        fun halt() {
            val ctx = BrowserEnv.app
            ctx.stopService(Intent(ctx, MediaPlaybackService::class.java))
        }
    }
}
