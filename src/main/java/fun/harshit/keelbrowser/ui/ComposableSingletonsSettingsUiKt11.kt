/*
 * Media settings: a segmented choice over BgMode.ALL for background audio, plus two toggles. Each
 * handler writes to Prefs first and then calls its refresh, MediaBridge.settingsChanged or
 * Tabs.applyScripts, so the new value is already stored when the refresh reads it.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.AppIcons as Icons
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.media.BgMode
import `fun`.harshit.keelbrowser.media.MediaBridge
import `fun`.harshit.keelbrowser.tabs.Tabs

internal object ComposableSingletonsSettingsUiKt11 {
  val content: @Composable () -> Unit = {
    fun onMediaNotificationsChanged(v: Boolean) {
      Prefs.mediaNotifications = v
      MediaBridge.settingsChanged()
    }
    fun onVideoLongPressChanged(v: Boolean) {
      Prefs.videoLongPress = v
      Tabs.applyScripts()
    }
    SSeg("Background audio", BgMode.ALL, Prefs.bgAudio, { onBgAudioChanged(it) })
    SToggle("Media notifications", Prefs.mediaNotifications, { onMediaNotificationsChanged(it) }, Icons.iconMedia, tileColor(2), "Only for media you started in the front tab")
    SToggle("Hold a video for 2x speed", Prefs.videoLongPress, { onVideoLongPressChanged(it) }, Icons.iconVideo, tileColor(3), "Applies to pages opened afterwards")
  }
  fun onBgAudioChanged(v: String) {
    Prefs.bgAudio = v
    Tabs.applyScripts()
  }
}
