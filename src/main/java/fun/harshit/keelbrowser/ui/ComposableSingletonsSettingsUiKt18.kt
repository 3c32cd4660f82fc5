/*
 * Builds the ad-blocking and privacy settings rows: four toggles and two segmented choices, each
 * reading its current value from Prefs and writing the user's pick straight back. The segmented
 * rows list the ShieldLogic Level and CookieLevel entries as id-to-label pairs, in their
 * declaration order.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.AppIcons as SettingsIcons
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.data.ShieldLogic
import `fun`.harshit.keelbrowser.web.WebFactory

internal object ComposableSingletonsSettingsUiKt18 {

  internal val `lambda-1`: @Composable () -> Unit = {
      SToggle("Block ads and trackers", Prefs.blocker, { Prefs.blocker = it }, ShieldIcons.Shield, tileColor(1))
      SSeg(
          "Blocking level",
          ShieldLogic.Level.entries.map { it.id to it.label },
          Prefs.shieldLevel,
          { Prefs.shieldLevel = it }
      )
      SSeg(
          "Cookie blocking",
          ShieldLogic.CookieLevel.entries.map { it.id to it.label },
          Prefs.cookieLevel,
          {
              // Cookie level is the only row here that saves through Prefs.applyCookieLevel rather
              // than a property assignment, and it must run before WebFactory.applyLiveSettings.
              Prefs.applyCookieLevel(it)
              // Open tabs pick up the new cookie policy right away
              WebFactory.applyLiveSettings()
          }
      )
      SToggle(
          "HTTPS-only",
          Prefs.httpsOnly,
          { Prefs.httpsOnly = it },
          SettingsIcons.https,
          tileColor(2),
          "Opens the secure version when there is one"
      )
      SToggle(
          "Strip tracking parameters",
          Prefs.stripTracking,
          { Prefs.stripTracking = it },
          SettingsIcons.stripTracking,
          tileColor(3),
          "utm_*, fbclid, gclid and similar"
      )
      SToggle(
          "Send Global Privacy Control",
          Prefs.gpc,
          { Prefs.gpc = it },
          SettingsIcons.gpc,
          tileColor(4),
          "Asks sites not to sell or share your data"
      )
  }
}
