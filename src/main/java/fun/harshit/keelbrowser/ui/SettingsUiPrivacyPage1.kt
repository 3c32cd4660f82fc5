/*
 * Renders four toggle rows, each showing a Prefs flag and writing the new value straight back to
 * that flag. The first three receive `can` as their enabled state. The screenshot toggle is never
 * given `can`. The change lambdas are remembered without keys, so one lambda per row is kept while
 * this block stays in composition.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.AppIcons as Icons
import `fun`.harshit.keelbrowser.data.Prefs

/** The app-lock and privacy toggles block. */
@Composable
internal fun SettingsUiPrivacyPage1(can: Boolean) {
    // Here `can` is passed by position after the subtitle; the rows without a subtitle pass it by
    // name instead.
    SToggle(
        "Lock the browser", Prefs.lockOpen,
        remember {
            { v: Boolean ->
                Prefs.lockOpen = v
                Unit
            }
        }, Icons.lock, tileColor(1), "Asks when opening and after 30 seconds away",
        can
    )
    SToggle(
        "Lock incognito tabs", Prefs.lockIncognito,
        remember {
            { v: Boolean ->
                Prefs.lockIncognito = v
                Unit
            }
        }, Icons.lock, tileColor(5), enabled = can
    )
    SToggle(
        "Lock bookmarks", Prefs.lockBookmarks,
        remember {
            { v: Boolean ->
                Prefs.lockBookmarks = v
                Unit
            }
        }, Icons.bookmark, tileColor(2), enabled = can
    )
    SToggle(
        "Hide incognito from screenshots", Prefs.secureIncognito,
        remember {
            { v: Boolean ->
                Prefs.secureIncognito = v
                Unit
            }
        }, Icons.screenshotOff, tileColor(6), "Also blanks the recent-apps preview"
    )
}
